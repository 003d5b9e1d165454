/*
 * Enumerates one-click login tracking events: the OCInit, OCPre and OCAuth stages each with start,
 * success and failure variants, plus login-page actions; acId is sent as the activity entry id.
 */
package com.norvolix.oclogin

//点击埋点事件
enum class  ClickEvent(val acId: String){
    OCInit("oneclick-1001"),
    OCInitSuccess("oneclick-1002"),
    OCInitFailed("oneclick-1003"),

    OCPre("oneclick-1004"),
    OCPreSuccess("oneclick-1005"),
    OCPreFailed("oneclick-1006"),

    OCAuth("oneclick-1007"),
    OCAuthSuccess("oneclick-1008"),
    OCAuthFailed("oneclick-1009"),

    OCPhoneLogin("oneclick-1010"),
    OCLoginClick("oneclick-1011"),
    OCLoginSuccess("oneclick-1012"),
    OCLoginFailed("oneclick-1013"),

    OCOtherLogin("oneclick-1014"),
    ;

}
