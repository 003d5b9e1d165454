/*
 * Turns a ClickEvent into an XMActivityBean with its acId as entry id and sends it through
 * XMLogManager.
 */
package com.norvolix.oclogin

import com.xm.xmlog.XMLogManager
import com.xm.xmlog.bean.XMActivityBean

object OneClickReporter {

    /**
     * Generates Java overloads, so callers may omit trailing arguments; type defaults to show.
     */
    @JvmOverloads
    fun report(event: ClickEvent, subActid:String = "",type:String = "show",materialId:String = ""){
        val bean: XMActivityBean = XMActivityBean.Builder()
            .setActentryid(event.acId)
            .setType(type)
            .setMaterialid(materialId).setSubactid(subActid)
            .build()
        XMLogManager.getInstance().reportActivityLog(bean)
    }

}
