package ad.mediation.helper;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lannonex.assassin.R;
import com.xyz.sdk.core.mediation.source.IEmbeddedMaterial;
import com.xyz.sdk.core.mediation.source.LoadMaterialError;
import com.xyz.sdk.core.mediation.source.SceneInfo;
import com.xyz.sdk.display.BaseMaterialView;
import com.xyz.sdk.display.MaterialViewSpec;
import com.xyz.sdk.display.XYZDisplayTools;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.MediationAdListener;
import com.xyz.sdk.engine.utils.IUtils;
import com.xyz.sdk.mediation.MediationManager;

/**
 * The feed (native) ad the pages ask for through JsApi: loads a material for the page's slot and
 * renders it (title, image, label, description, action) into a view at the bottom of the given
 * container, or of the activity's content when none is given.
 */
public class FeedAdHelper {

    private final Activity activity;

    public FeedAdHelper(Activity activity) {
        this.activity = activity;
    }

    public void show(String pageType, final ViewGroup container) {
        SceneInfo sceneInfo = new SceneInfo();
        sceneInfo.setPgtype(pageType);
        MediationManager.getInstance().loadEmbeddedMaterial(sceneInfo, new MediationAdListener<IEmbeddedMaterial>() {
            @Override
            public boolean onLoad(IEmbeddedMaterial material) {
                if (!CM.use(IUtils.class).isActivityAlive(activity)) {
                    return false;
                }
                ViewGroup parent = container != null ? container
                        : (ViewGroup) activity.findViewById(android.R.id.content);
                FeedAdView view = new FeedAdView(activity);
                parent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
                MaterialViewSpec spec = new MaterialViewSpec();
                spec.context = activity;
                spec.mSupportStyles = new int[]{1, 2, 4, 8};
                XYZDisplayTools.render(view, material, spec, null);
                return true;
            }

            @Override
            public void onError(LoadMaterialError error) {
            }
        });
    }

    /** The feed ad's view. */
    public static class FeedAdView extends BaseMaterialView {

        public FeedAdView(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.xyz_feed_ad_view;
        }
    }
}
