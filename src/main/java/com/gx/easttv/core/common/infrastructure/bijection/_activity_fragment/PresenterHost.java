/*
 * PresenterHolder variant that, when checking its presenter, can recreate the owning activity if
 * the presenter is missing.
 */
package com.gx.easttv.core.common.infrastructure.bijection._activity_fragment;

import com.gx.easttv.core.common.infrastructure.bijection.base.Presenter;
import com.gx.easttv.core.common.infrastructure.bijection.base.PresenterHolder;

public class PresenterHost<PresenterType extends Presenter>
                extends PresenterHolder<PresenterType> {

        public PresenterHost(Object ownerHost) {
                super(ownerHost);
        }

        @Override
        protected boolean checkPresenter() {
                // presenter, host and recreateIfMissing are inherited. With no presenter and the
                // flag set, an activity host recreates itself and a fragment host recreates its
                // activity; false is returned in both cases.
                if (null == presenter) {
                        // without a presenter the hosting activity may be recreated
                        if (recreateIfMissing) {
                                Object ownerHost = host;
                                if (ownerHost instanceof BeamAppCompatActivity) {
                                        ((BeamAppCompatActivity) ownerHost).recreate();
                                } else if (ownerHost instanceof BeamFragment) {
                                        ((BeamFragment) ownerHost).getActivity().recreate();
                                }
                        }
                        return false;
                }
                return true;
        }
}
