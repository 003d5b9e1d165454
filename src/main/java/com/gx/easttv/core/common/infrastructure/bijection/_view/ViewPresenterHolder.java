/*
 * Specializes the shared presenter holder for views: the View is passed up as the target, and a
 * view counts as present whenever that target is not null.
 */
package com.gx.easttv.core.common.infrastructure.bijection._view;

import android.view.View;

import app.util.CommonUtils;

import com.gx.easttv.core.common.infrastructure.bijection.base.PresenterHolder;
import com.gx.easttv.core.common.infrastructure.bijection.base.Presenter;

public class ViewPresenterHolder<PresenterType extends Presenter>
	 extends PresenterHolder<PresenterType>
{
	
	public ViewPresenterHolder(View target){super(target);}
	
	@Override
	protected boolean isViewPresent()
	{
		return !CommonUtils.isNullObject(this.target);
	}
	
}
