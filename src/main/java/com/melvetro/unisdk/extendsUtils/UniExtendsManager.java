/*
 * Gathers optional extension modules found by class name at run time and passes caller events on
 * to them. getInstance builds the singleton, placing the core, quantity and tapTap modules and up
 * to two ad modules in commonTemplates; the ad modules are also keyed by platform in adTemplates.
 * init must come first: it stores the activity whose UI thread the event methods use to post task
 * objects, and those tasks read the module fields back directly. A payment success also sends a
 * server query, and PayReportListener handles the reply.
 */
package com.melvetro.unisdk.extendsUtils;

import android.app.Activity;

import com.melvetro.net.WebTask;
import com.melvetro.unisdk.data.PayStartData;
import com.melvetro.unisdk.data.PlatformConfig;
import com.melvetro.unisdk.data.UniGameData;
import com.melvetro.unisdk.data.UniPlatformData;
import com.melvetro.unisdk.data.UniPrivacyData;
import com.melvetro.unisdk.extendsUtils.Data.UniAdParam;
import com.melvetro.unisdk.extendsUtils.Data.UniAdPlatform;
import com.melvetro.unisdk.extendsUtils.ExtentsInterface.IUniAdTemplate;
import com.melvetro.unisdk.extendsUtils.ExtentsInterface.IUniCommonExtendsTemplate;
import com.melvetro.unisdk.extendsUtils.ExtentsInterface.IUniCoreExtendsTemplate;
import com.melvetro.unisdk.extendsUtils.ExtentsInterface.IUniQuantityTemplate;
import com.melvetro.unisdk.extendsUtils.ExtentsInterface.IUniTapTapTemplate;
import com.melvetro.unisdk.extendsUtils.Listener.UniAdInitListener;
import com.melvetro.unisdk.extendsUtils.Listener.UniAdLoadListener;
import com.melvetro.unisdk.extendsUtils.Listener.UniAdRewardVideoListener;
import com.melvetro.unisdk.extendsUtils.Listener.UniPrivacyDialogListener;
import com.melvetro.unisdk.utils.FileUtils;
import com.melvetro.unisdk.utils.UniSdkLog;
import com.melvetro.unisdk.utils.UniSdkStaticContent;
import com.utils.UniSDKUitls;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
* 外部扩展管理类(调用方调用)
* */
public final class UniExtendsManager implements IUniAdTemplate, IUniCoreExtendsTemplate,IUniQuantityTemplate, IUniTapTapTemplate {

    /**
     * Log tag shared with the task classes in this package.
     */
    static String TAG = UniExtendsManager.class.getSimpleName();

    /**
     * Created by the first getInstance call and returned by every later one.
     */
    private static UniExtendsManager _instance;

    /**
     * Added to commonTemplates as well when found; kept separately because only it serves the
     * privacy dialog.
     */
    IUniCoreExtendsTemplate coreTemplate;
    private IUniQuantityTemplate quantityTemplate;
    private IUniTapTapTemplate tapTapTemplate;
    /**
     * Null until init assigns it. While null, every event and ad method logs a warning and drops
     * the call, because those methods post through this activity.
     */
    Activity activity = null;
    /**
     * Receives every broadcast event in the order getInstance added modules: core, quantity,
     * tapTap, then the CSJ and YLH ad modules, skipping any that createInstance could not load.
     */
    List<IUniCommonExtendsTemplate> commonTemplates = new ArrayList<>();
    //广告插槽
    HashMap<UniAdPlatform, IUniAdTemplate> adTemplates = new HashMap<>();

    /**
     * Builds the singleton on the first call and loads each module through createInstance; a null
     * result leaves that module out. Example: if only the core class and the CSJ ad class load,
     * commonTemplates is [core, CSJ ad] and adTemplates holds only CSJ.
     */
    public static UniExtendsManager getInstance() {
        if (_instance == null) {
            _instance = new UniExtendsManager();

            if (_instance.coreTemplate == null) {
                _instance.coreTemplate = createInstance("com.melvetro.unisdk.uniextends.UniExtendsTemplateImp");
                if(_instance.coreTemplate != null)
                    _instance.commonTemplates.add(_instance.coreTemplate);
            }

            if (_instance.quantityTemplate == null) {
                _instance.quantityTemplate = createInstance("com.melvetro.unisdk.quantity.UniQuantityExtendsImp");
                if(_instance.quantityTemplate != null)
                    _instance.commonTemplates.add(_instance.quantityTemplate);
            }

            if (_instance.tapTapTemplate == null) {
                _instance.tapTapTemplate = createInstance("com.melvetro.unisdk.taptapext.UniTapTapExtendsImp");
                if(_instance.tapTapTemplate != null)
                    _instance.commonTemplates.add(_instance.tapTapTemplate);
            }

            // Each ad module goes into both collections: commonTemplates for general events, and
            // adTemplates so ad requests can be routed by UniAdPlatform.
            if (!_instance.adTemplates.containsKey(UniAdPlatform.CSJ)) {
                IUniAdTemplate adTemplateCSJ = createInstance("com.melvetro.unisdk.adcsjimp.UniAdExtendsImp");
                if (adTemplateCSJ != null) {
                    _instance.commonTemplates.add(adTemplateCSJ);
                    _instance.adTemplates.put(UniAdPlatform.CSJ, adTemplateCSJ);
                }
            }
            if (!_instance.adTemplates.containsKey(UniAdPlatform.YLH)) {
                IUniAdTemplate adTemplateYLH = createInstance("com.melvetro.unisdk.adylhimp.UniAdExtendsImp");
                if (adTemplateYLH != null) {
                    _instance.commonTemplates.add(adTemplateYLH);
                    _instance.adTemplates.put(UniAdPlatform.YLH, adTemplateYLH);
                }
            }
        }
        return _instance;
    }

    /**
     * Loads the named class, calls its static no-argument getInstance by reflection, and casts the
     * result to the type the caller assigns. A missing class, any Error such as a linkage failure,
     * a missing method, or an access or invocation failure is logged and returns null.
     */
    public static <T> T createInstance(String clsPath) {
        try {
            UniSdkLog.d(TAG, "init: jarName = " + clsPath);
            Class cls = Class.forName(clsPath);
            UniSdkLog.d(TAG, "get class " + cls.getName());
            Method method = cls.getMethod("getInstance");

            UniSdkLog.d(TAG, "get method getInstance");
            // For a static method the receiver argument is ignored, so passing the Class object
            // changes nothing.
            T instance = (T) method.invoke(cls);
            UniSdkLog.d(TAG, "CreateInstance UniExtendsManager: " + " success");

            return instance;
        } catch (ClassNotFoundException e) {
            UniSdkLog.e(TAG, "init: " + " ClassNotFoundException, ignore it");
        } catch (Error e) {
            UniSdkLog.d(TAG, "ignore it error");
        } catch (NoSuchMethodException e) {
            UniSdkLog.d(TAG, "ignore it NoSuchMethodException");
        } catch (IllegalAccessException e) {
            UniSdkLog.d(TAG, "ignore it IllegalAccessException");
        } catch (InvocationTargetException e) {
            UniSdkLog.d(TAG, "ignore it InvocationTargetException");
        }
        return null;
    }

    /*
    * -------------------------通用---------------------------------------
    * */

    /**
     * 子渠道 ID
     */
    @Override
    public final String getSubChannelId() {
        // Always returns a string, never null: empty when no quantity module is loaded or when
        // that module answers null.
        String result = "";
        if (quantityTemplate != null){
            result = quantityTemplate.getSubChannelId();
            if (result == null) {
                result = "";
            }
        }
        return result;
    }

    /**
     * 初始化接口
     *
     * @param act 传基类的activity对象
     */
    @Override
    public final void init(Activity act) {
        // Assigned before the null check, so init(null) clears a stored activity and turns the
        // event methods off until the next init.
        this.activity = act;
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new InitTask(this));
    }

    /**
     * 显示Logo闪屏
     *
     * @param act         传基类的activity对象
     */
    @Override
    public final void showLogoSplash(Activity act, String fileName) {
        if (act == null) {
            return;
        }
        // Posts through the passed activity, not the stored one, so the splash works before init.
        act.runOnUiThread(new LogoSplashTask(this,  act, fileName));
    }

    /**
     * 提示用户确认协议
     *
     * @param act              传基类的activity对象
     * @param privacyDialogRet 各用户操作的回调
     */
    @Override
    public final void showPrivacyPolicyDialog(Activity act, UniPrivacyDialogListener privacyDialogRet, List<UniPrivacyData> privacyList) {
        // Also independent of init; a null act drops the request without the warning that the
        // event methods log.
        if (act != null) {
            act.runOnUiThread(new PrivacyDialogTask(this, act, privacyDialogRet, privacyList));
        }
    }

    /**
     * 统计相关接口
     */

    /**
     * 角色创建事件
     */
    @Override
    public final void onCreatRoleEvent(UniGameData roleInfo) {
        // Same guard as the event methods below: with no stored activity there is no UI thread to
        // post to, so the event is dropped, not queued.
        if (activity == null) {
            UniSdkLog.w(TAG, "onCreatRoleEvent _act == null");
            return;
        }
        activity.runOnUiThread(new CreateRoleTask(this, roleInfo));
    }

    /**
     * 角色升级事件
     */
    @Override
    public final void onLevelUpEvent(UniGameData roleInfo) {
        if (activity == null) {
            UniSdkLog.w(TAG, "onLevelUpEvent _act == null");
            return;
        }
        activity.runOnUiThread(new LevelUpTask(this, roleInfo));
    }

    /**
     * 角色注册完成事件
     */
    @Override
    public final void onRegisterFinish(UniGameData roleInfo) {
        if (activity == null) {
            UniSdkLog.w(TAG, "onRegisterFinish _act == null");
            return;
        }
        activity.runOnUiThread(new RegisterFinishTask(this, roleInfo));
    }

    /**
     * 用户登录成功事件
     */
    @Override
    public final void onLoginSuccess(UniPlatformData userID) {
        if (activity == null) {
            UniSdkLog.w(TAG, "onLoginSuccess _act == null");
            return;
        }
        activity.runOnUiThread(new LoginSuccessTask(this, userID));
    }

    /**
     * 支付开始事件
     */
    @Override
    public final void payStart(PayStartData payData, UniGameData roleData) {
        if (activity == null) {
            UniSdkLog.w(TAG, "payStart _act == null");
            return;
        }
        activity.runOnUiThread(new PayStartTask(this, payData, roleData));
    }

    /**
     * 退出SDK事件
     */
    @Override
    public final void onExitSdk(UniGameData gameData) {
        if (activity == null) {
            UniSdkLog.w(TAG, "onExitSdk _act == null");
            return;
        }
        activity.runOnUiThread(new ExitSdkTask(this, gameData));
    }

    @Override
    public final void onResume(Activity act) {
        if (activity == null) {
            UniSdkLog.w(TAG, "onResume _act == null");
            return;
        }
        // Posted through the stored activity, but the task carries the act argument, and that is
        // what the modules receive.
        activity.runOnUiThread(new ResumeTask(this, act));
    }

    /**
     * 支付客户端成功回调
     * 向服务器查询是否需要上报本次充值
     */
    @Override
    public final void onPayClientSuccess() {
        if (activity == null) {
            UniSdkLog.w(TAG, "onPayClientSuccess _act == null");
            return;
        }
        // Game and channel ids fall back to "0" when missing from the platform config. Account and
        // server come from the user and game data singletons, and the version code from FileUtils
        // for the stored activity.
        Map<String, String> params = new HashMap<>();
        params.put("uni_game_id", PlatformConfig.getInstance().getData(UniSdkStaticContent.GAME_ID_KEY, "0"));
        params.put("uni_channel_id", PlatformConfig.getInstance().getData(UniSdkStaticContent.CHANNEL_ID_KEY, "0"));
        params.put("account_id", UniPlatformData.getInstance().getUniUserId());
        params.put("server_id", UniSDKUitls.GetInstance().getGameData().getServerId());
        params.put("version_code", "" + FileUtils.getVersionCode(activity));
        // PayReportListener receives the reply and posts a follow-up only when the server returns
        // ret 0 with data true.
        WebTask task = new WebTask(activity, new PayReportListener(this), 1);
        try {
            task.addPart(params);
        } catch (UnsupportedEncodingException e) {
            // An encoding failure while building the form cannot be handled here and reaches the
            // caller as an unchecked exception.
            throw new RuntimeException(e);
        }
        task.CheckNextUrl = false;
        // Endpoint is the ads base URL joined with the should-report path, both from
        // UniSdkStaticContent.
        task.execute(UniSdkStaticContent.ADS_URL + UniSdkStaticContent.ADS_SHOULD_REPORT_RCG);
    }

    /*-------------------------广告不分平台---------------------------------------*/

    /**
     * 初始化广告插槽
     */
    @Override
    public final void initAd(Activity activity, UniAdParam param, UniAdInitListener listener) {
        // Guards and posts through the stored activity; the activity argument is what the ad
        // module's initAd receives.
        if (this.activity == null) {
            UniSdkLog.w(TAG, "initAd _act == null");
            return;
        }
        this.activity.runOnUiThread(new InitAdTask(this, param, activity, listener));
    }

    /**
     * 加载激励视频广告
     */
    @Override
    public final void loadAdRewardVideo(UniAdParam param, UniAdLoadListener listener) {
        if (activity == null) {
            UniSdkLog.w(TAG, "LoadAdRewardVideo _act == null");
            return;
        }
        activity.runOnUiThread(new LoadAdRewardVideoTask(this, param, listener));
    }

    /**
     * 播放激励视频广告
     */
    @Override
    public final void showAdRewardVideo(UniAdParam param, UniAdRewardVideoListener listener) {
        if (activity == null) {
            UniSdkLog.w(TAG, "showAdRewardVideo _act == null");
            return;
        }
        activity.runOnUiThread(new ShowAdRewardVideoTask(this, param, listener));
    }

    /**
     * 拉起评论
     */
    @Override
    public final boolean openReview(Activity act) {
        // Runs at once on the caller's thread, unlike the posted methods, and does not need init.
        if (act == null) {
            UniSdkLog.w(TAG, "openReview _act == null");
            return false;
        }
        // Returns false when no tapTap module was loaded; otherwise returns whatever that module
        // reports.
        if (tapTapTemplate != null) {
            UniSdkLog.d(TAG, "openReview : 调用底层sdk");
            return tapTapTemplate.openReview(act);
        } else {
            UniSdkLog.w(TAG, "openReview : iUniTapTapTemplate = null. 无法调用底层sdk");
            return false;
        }
    }
}
