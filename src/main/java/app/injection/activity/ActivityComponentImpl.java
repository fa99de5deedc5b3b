/*
 * Connects each activity to its presenter and receivers using Dagger providers. The constructor
 * calls initialize once, which builds a chain of providers. Data starts at the AppComponent's
 * ApiRetrofitService, passes into per-feature API or repository providers, then into presenter
 * providers that also take one shared LoadingView2. Every provider except apiService is wrapped in
 * DoubleCheck, so one component hands the same presenter, repository or receiver object to every
 * activity that asks for it. DoubleCheck defers construction to the first get(), so a null from
 * the AppComponent surfaces during an inject call, not during build().
 */
package app.injection.activity;

import com.weltario.lbaseframework.receiver.ScreenBroadcastReceiver;
import com.cyvara.cloud.patient.di.component.ActivityComponent;
import com.cyvara.cloud.patient.di.component.AppComponent;
import com.cyvara.cloud.patient.http.apiService.ApiRetrofitService;
import com.cyvara.cloud.patient.mvp.presenter.AboutPresenter;
import com.cyvara.cloud.patient.mvp.presenter.AddAlarmRemindPresenter;
import com.cyvara.cloud.patient.mvp.presenter.AddDrugPresenter;
import com.cyvara.cloud.patient.mvp.presenter.AddGluPresenter;
import com.cyvara.cloud.patient.mvp.presenter.AlarmRemindPresenter;
import com.cyvara.cloud.patient.mvp.presenter.AttentionMsgPresenter;
import com.cyvara.cloud.patient.mvp.presenter.BaseActivityMvpPresenter;
import com.cyvara.cloud.patient.mvp.presenter.DrugDetailPresenter;
import com.cyvara.cloud.patient.mvp.presenter.DrugListPresenter;
import com.cyvara.cloud.patient.mvp.presenter.DrugPlanPresenter;
import com.cyvara.cloud.patient.mvp.presenter.GluArchivesPresenter;
import com.cyvara.cloud.patient.mvp.presenter.GlucoseDetailPresenter;
import com.cyvara.cloud.patient.mvp.presenter.LoginPresenter;
import com.cyvara.cloud.patient.mvp.presenter.MainPresenter;
import com.cyvara.cloud.patient.mvp.presenter.ModifyPasswordPresenter;
import com.cyvara.cloud.patient.mvp.presenter.ModifyPersonalInfoPresenter;
import com.cyvara.cloud.patient.mvp.presenter.MsgDetailListPresenter;
import com.cyvara.cloud.patient.mvp.presenter.MsgMainPresenter;
import com.cyvara.cloud.patient.mvp.presenter.MyAttentionMainPresenter;
import com.cyvara.cloud.patient.mvp.presenter.MyDevicePresenter;
import com.cyvara.cloud.patient.mvp.presenter.PersonalInfoPresenter;
import com.cyvara.cloud.patient.mvp.presenter.RegisterOrFindPasswordPresenter;
import com.cyvara.cloud.patient.mvp.presenter.SearchAddAttentionPresenter;
import com.cyvara.cloud.patient.mvp.ui.activity.AboutActivity;
import com.cyvara.cloud.patient.mvp.ui.activity.AddAlarmRemindActivity;
import com.cyvara.cloud.patient.mvp.ui.activity.AddDrugActivity;
import com.cyvara.cloud.patient.mvp.ui.activity.AddGluActivity;
import com.cyvara.cloud.patient.mvp.ui.activity.AlarmRemindActivity;
import com.cyvara.cloud.patient.mvp.ui.activity.AttentionDetailActivity;
import com.cyvara.cloud.patient.mvp.ui.activity.AttentionMsgActivity;
import com.cyvara.cloud.patient.mvp.ui.activity.DrugDetailActivity;
import com.cyvara.cloud.patient.mvp.ui.activity.DrugListActivity;
import com.cyvara.cloud.patient.mvp.ui.activity.DrugPlanActivity;
import com.cyvara.cloud.patient.mvp.ui.activity.FindPasswordActivity;
import com.cyvara.cloud.patient.mvp.ui.activity.GluArchivesActivity;
import com.cyvara.cloud.patient.mvp.ui.activity.GluDetailListActivity;
import com.cyvara.cloud.patient.mvp.ui.activity.GlucoseDetailActivity;
import com.cyvara.cloud.patient.mvp.ui.activity.LoginActivity;
import com.cyvara.cloud.patient.mvp.ui.activity.MainActivity;
import com.cyvara.cloud.patient.mvp.ui.activity.ModifyInvitationCodeActivity;
import com.cyvara.cloud.patient.mvp.ui.activity.ModifyNameActivity;
import com.cyvara.cloud.patient.mvp.ui.activity.ModifyPasswordActivity;
import com.cyvara.cloud.patient.mvp.ui.activity.ModifyPhoneActivity;
import com.cyvara.cloud.patient.mvp.ui.activity.MsgDetailListActivity;
import com.cyvara.cloud.patient.mvp.ui.activity.MsgMainActivity;
import com.cyvara.cloud.patient.mvp.ui.activity.MyAttentionMainActivity;
import com.cyvara.cloud.patient.mvp.ui.activity.MyDeviceActivity;
import com.cyvara.cloud.patient.mvp.ui.activity.PersonalInfoActivity;
import com.cyvara.cloud.patient.mvp.ui.activity.RegisterActivity;
import com.cyvara.cloud.patient.mvp.ui.activity.SearchAddAttentionListActivity;
import com.cyvara.cloud.patient.mvp.ui.activity.SearchAddDeviceActivity;
import com.cyvara.cloud.patient.receiver.WifiBroadcastReceiver;

import app.di.module.ActivityModule;
import app.di.module.ActivityProvideFactory;
import app.di.module.ScreenReceiverFactory;
import app.mvp.view.LoadingView2;
import app.mvp.inject.activity.ActivityMembersInjector;
import app.di.provider.WifiModule;
import app.di.provider.WifiReceiverFactory;
import app.data.remote.AlarmApi;
import app.data.remote.AlarmApiFactory;
import app.data.remote.AlarmRepository;
import app.data.remote.AlarmRepositoryFactory;
import app.data.remote.AttentionApi;
import app.data.remote.AttentionApiFactory;
import app.data.remote.AttentionMsgApi;
import app.data.remote.AttentionMsgApiFactory;
import app.data.remote.AuthApi;
import app.data.remote.AuthApiFactory;
import app.data.remote.AvatarRepository;
import app.data.remote.AvatarRepositoryFactory;
import app.data.remote.ConfigRepository;
import app.data.remote.ConfigRepositoryFactory;
import app.data.remote.DeviceApi;
import app.data.remote.DeviceApiFactory;
import app.data.remote.DeviceRepository;
import app.data.remote.DeviceRepositoryFactory;
import app.data.remote.DrugPlanRepository;
import app.data.remote.DrugPlanRepositoryFactory;
import app.data.remote.DrugRecordRepository;
import app.data.remote.DrugRecordRepositoryFactory;
import app.data.remote.DrugRepository;
import app.data.remote.DrugRepositoryFactory;
import app.data.remote.FeedbackRepository;
import app.data.remote.FeedbackRepositoryFactory;
import app.data.remote.GluArchivesRepository;
import app.data.remote.GluArchivesRepositoryFactory;
import app.data.remote.GluMeasureRepository;
import app.data.remote.LoginApi;
import app.data.remote.LoginApiFactory;
import app.data.remote.MonitorApi;
import app.data.remote.MonitorApiFactory;
import app.data.remote.PasswordApi;
import app.data.remote.PasswordApiFactory;
import app.data.remote.ProfileApiFactory;
import app.data.remote.ReportApi;
import app.data.remote.ReportApiFactory;
import app.data.remote.ReportRepository;
import app.data.remote.ReportRepositoryFactory;
import app.data.remote.SessionApi;
import app.data.remote.SessionApiFactory;
import app.data.remote.SystemRepository;
import app.data.remote.SystemRepositoryFactory;
import app.presenter.factory.AboutPresenterFactory;
import app.presenter.factory.AddAlarmRemindPresenterFactory;
import app.presenter.factory.AddDrugPresenterFactory;
import app.presenter.factory.AddGluPresenterFactory;
import app.presenter.factory.AlarmRemindPresenterFactory;
import app.presenter.factory.AttentionMsgPresenterFactory;
import app.presenter.factory.BaseActivityMvpPresenterFactory;
import app.presenter.factory.DrugDetailPresenterFactory;
import app.presenter.factory.DrugListPresenterFactory;
import app.presenter.factory.DrugPlanPresenterFactory;
import app.presenter.factory.GluArchivesPresenterFactory;
import app.presenter.factory.GlucoseDetailPresenterFactory;
import app.presenter.factory.LoginPresenterFactory;
import app.presenter.factory.MainPresenterFactory;
import app.presenter.factory.ModifyPasswordPresenterFactory;
import app.presenter.factory.ModifyPersonalInfoPresenterFactory;
import app.presenter.factory.MsgDetailListPresenterFactory;
import app.presenter.factory.MsgMainPresenterFactory;
import app.presenter.factory.MyAttentionMainPresenterFactory;
import app.presenter.factory.MyDevicePresenterFactory;
import app.presenter.factory.PersonalInfoPresenterFactory;
import app.presenter.factory.RegisterOrFindPasswordPresenterFactory;
import app.presenter.factory.SearchAddAttentionPresenterFactory;
import app.activity.injector.MainActivityWifiInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Implements ActivityComponent with one public provider field per binding. The shown code assigns
 * these fields only in initialize, and the inject methods read them afterwards.
 */
public final class ActivityComponentImpl implements ActivityComponent {
    /**
     * Every presenter factory below receives this same memoized provider, so all presenters of one
     * component share one LoadingView2 obtained through the ActivityModule.
     */
    public Provider<LoadingView2> loadingView;

    /**
     * Not wrapped in DoubleCheck, so each get() goes back to the AppComponent. The API and
     * repository providers that read it are memoized, so the API and repository objects themselves
     * are built once per component.
     */
    public Provider<ApiRetrofitService> apiService;

    public Provider<LoginApi> loginApi;

    public Provider<LoginPresenter> loginPresenter;

    /**
     * Injected into every activity this component serves, so they all receive the same
     * ScreenBroadcastReceiver object.
     */
    public Provider<ScreenBroadcastReceiver> screenReceiver;

    public Provider<AuthApi> authApi;

    /**
     * Backs both RegisterActivity and FindPasswordActivity, so within one component both screens
     * receive one and the same presenter instance.
     */
    public Provider<RegisterOrFindPasswordPresenter> registerOrFindPasswordPresenter;

    public Provider<ReportApi> reportApi;

    public Provider<MainPresenter> mainPresenter;

    /**
     * Only MainActivity receives this receiver. It comes from the WifiModule, which the builder
     * creates itself when none was supplied.
     */
    public Provider<WifiBroadcastReceiver> wifiReceiver;

    public Provider<AvatarRepository> avatarRepository;

    public Provider<PersonalInfoPresenter> personalInfoPresenter;

    public Provider<DeviceApi> deviceApi;

    /**
     * Built from deviceApi and injected into ModifyNameActivity, ModifyPhoneActivity and
     * ModifyInvitationCodeActivity, which therefore share one instance.
     */
    public Provider<ModifyPersonalInfoPresenter> modifyPersonalInfoPresenter;

    public Provider<PasswordApi> passwordApi;

    public Provider<ModifyPasswordPresenter> modifyPasswordPresenter;

    public Provider<SessionApi> sessionApi;

    public Provider<AddGluPresenter> addGluPresenter;

    public Provider<MonitorApi> monitorApi;

    /**
     * Built on monitorApi and handed to both GluDetailListActivity and AttentionDetailActivity as
     * one shared instance.
     */
    public Provider<BaseActivityMvpPresenter> baseActivityMvpPresenter;

    public Provider<DeviceRepository> deviceRepository;

    /**
     * Used by MyDeviceActivity and by SearchAddDeviceActivity; the same instance reaches both.
     */
    public Provider<MyDevicePresenter> myDevicePresenter;

    public Provider<GluArchivesRepository> gluArchivesRepository;

    public Provider<GluArchivesPresenter> gluArchivesPresenter;

    public Provider<AlarmApi> alarmApi;

    public Provider<AlarmRemindPresenter> alarmRemindPresenter;

    public Provider<AlarmRepository> alarmRepository;

    public Provider<AddAlarmRemindPresenter> addAlarmRemindPresenter;

    public Provider<ReportRepository> reportRepository;

    public Provider<MyAttentionMainPresenter> myAttentionMainPresenter;

    public Provider<AttentionApi> attentionApi;

    public Provider<SearchAddAttentionPresenter> searchAddAttentionPresenter;

    public Provider<AttentionMsgApi> attentionMsgApi;

    public Provider<AttentionMsgPresenter> attentionMsgPresenter;

    public Provider<FeedbackRepository> feedbackRepository;

    public Provider<MsgMainPresenter> msgMainPresenter;

    public Provider<ConfigRepository> configRepository;

    public Provider<MsgDetailListPresenter> msgDetailListPresenter;

    public Provider<SystemRepository> systemRepository;

    public Provider<AboutPresenter> aboutPresenter;

    /**
     * Filled by ProfileApiFactory from apiService; glucoseDetailPresenter is its only consumer
     * here.
     */
    public Provider<GluMeasureRepository> gluMeasureRepository;

    public Provider<GlucoseDetailPresenter> glucoseDetailPresenter;

    public Provider<DrugRecordRepository> drugRecordRepository;

    public Provider<DrugDetailPresenter> drugDetailPresenter;

    public Provider<DrugListPresenter> drugListPresenter;

    public Provider<DrugPlanRepository> drugPlanRepository;

    public Provider<DrugPlanPresenter> drugPlanPresenter;

    /**
     * Feeds both drugListPresenter and addDrugPresenter, so the list screen and the add screen
     * work against one repository object.
     */
    public Provider<DrugRepository> drugRepository;

    public Provider<AddDrugPresenter> addDrugPresenter;

    /**
     * Does all wiring through initialize and takes its arguments as given. Calling it directly
     * therefore skips the builder's null checks and its WifiModule default.
     */
    public ActivityComponentImpl(ActivityModule activityModuleParam, WifiModule wifiModuleParam,
                                 AppComponent appComponentParam) {
        initialize(activityModuleParam, wifiModuleParam, appComponentParam);
    }

    /**
     * Starting point for creating a component: set activityModule and appComponent, optionally
     * wifiModule, then call build().
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Assigns every provider field in dependency order. Each create call reads the field values at
     * the moment it runs, so a provider must be assigned before any line that passes it on. For
     * example, loginPresenter reads loadingView and loginApi; moving it above loginApi would hand
     * its factory a null. No instances are made here, because DoubleCheck waits for the first
     * get().
     */
    @SuppressWarnings("unchecked")
    public final void initialize(final ActivityModule activityModuleParam,
                                 final WifiModule wifiModuleParam, final AppComponent appComponentParam) {
        // Memoized so that one LoadingView2 exists per component and reaches every presenter built
        // below.
        this.loadingView = DoubleCheck.provider(ActivityProvideFactory.create(activityModuleParam));
        // Nothing is requested from the AppComponent here; the request happens only when a
        // downstream provider first calls get() on this one.
        this.apiService = new ApiRetrofitServiceProvider(appComponentParam);
        // From here on the method follows one pattern. It creates an API or repository provider
        // over apiService, then a presenter provider over loadingView and that dependency. Each is
        // wrapped in DoubleCheck so the component keeps a single instance of it.
        this.loginApi = DoubleCheck.provider(LoginApiFactory.create(apiService));
        this.loginPresenter =
                DoubleCheck.provider(LoginPresenterFactory.create(loadingView, loginApi));
        // Built from the ActivityModule, like loadingView, and later passed to every activity
        // injected here.
        this.screenReceiver = DoubleCheck.provider(ScreenReceiverFactory.create(activityModuleParam));
        this.authApi = DoubleCheck.provider(AuthApiFactory.create(apiService));
        // One presenter for two screens: both the RegisterActivity and the FindPasswordActivity
        // injection read this provider.
        this.registerOrFindPasswordPresenter =
                DoubleCheck.provider(RegisterOrFindPasswordPresenterFactory.create(loadingView, authApi));
        this.reportApi = DoubleCheck.provider(ReportApiFactory.create(apiService));
        // MainPresenter takes reportApi, and no other provider in this method uses that API.
        this.mainPresenter =
                DoubleCheck.provider(MainPresenterFactory.create(loadingView, reportApi));
        // Uses the WifiModule that build() guarantees, either the one set on the builder or a
        // fresh default instance.
        this.wifiReceiver =
                DoubleCheck.provider(WifiReceiverFactory.create(wifiModuleParam));
        this.avatarRepository = DoubleCheck.provider(AvatarRepositoryFactory.create(apiService));
        this.personalInfoPresenter =
                DoubleCheck.provider(PersonalInfoPresenterFactory.create(loadingView, avatarRepository));
        this.deviceApi = DoubleCheck.provider(DeviceApiFactory.create(apiService));
        // Takes deviceApi, created two lines above; no other provider in this method uses
        // deviceApi.
        this.modifyPersonalInfoPresenter =
                DoubleCheck.provider(ModifyPersonalInfoPresenterFactory.create(loadingView, deviceApi));
        this.passwordApi = DoubleCheck.provider(PasswordApiFactory.create(apiService));
        this.modifyPasswordPresenter =
                DoubleCheck.provider(ModifyPasswordPresenterFactory.create(loadingView, passwordApi));
        this.sessionApi = DoubleCheck.provider(SessionApiFactory.create(apiService));
        this.addGluPresenter = DoubleCheck.provider(AddGluPresenterFactory.create(loadingView, sessionApi));
        this.monitorApi = DoubleCheck.provider(MonitorApiFactory.create(apiService));
        this.baseActivityMvpPresenter =
                DoubleCheck.provider(BaseActivityMvpPresenterFactory.create(loadingView, monitorApi));
        // Some repositories come from newInstance and others from create. Both kinds receive the
        // same apiService provider and are wrapped the same way.
        this.deviceRepository = DoubleCheck.provider(DeviceRepositoryFactory.newInstance(apiService));
        this.myDevicePresenter =
                DoubleCheck.provider(MyDevicePresenterFactory.create(loadingView, deviceRepository));
        this.gluArchivesRepository =
                DoubleCheck.provider(GluArchivesRepositoryFactory.create(apiService));
        this.gluArchivesPresenter =
                DoubleCheck.provider(GluArchivesPresenterFactory.create(loadingView, gluArchivesRepository));
        // alarmApi feeds only alarmRemindPresenter, while alarmRepository just below feeds only
        // addAlarmRemindPresenter. The two alarm screens therefore rest on different data objects.
        this.alarmApi = DoubleCheck.provider(AlarmApiFactory.create(apiService));
        this.alarmRemindPresenter =
                DoubleCheck.provider(AlarmRemindPresenterFactory.create(loadingView, alarmApi));
        this.alarmRepository = DoubleCheck.provider(AlarmRepositoryFactory.create(apiService));
        this.addAlarmRemindPresenter =
                DoubleCheck.provider(AddAlarmRemindPresenterFactory.create(loadingView, alarmRepository));
        this.reportRepository = DoubleCheck.provider(ReportRepositoryFactory.newInstance(apiService));
        this.myAttentionMainPresenter =
                DoubleCheck.provider(MyAttentionMainPresenterFactory.create(loadingView, reportRepository));
        this.attentionApi = DoubleCheck.provider(AttentionApiFactory.create(apiService));
        this.searchAddAttentionPresenter =
                DoubleCheck.provider(SearchAddAttentionPresenterFactory.create(loadingView, attentionApi));
        this.attentionMsgApi = DoubleCheck.provider(AttentionMsgApiFactory.create(apiService));
        this.attentionMsgPresenter =
                DoubleCheck.provider(AttentionMsgPresenterFactory.create(loadingView, attentionMsgApi));
        this.feedbackRepository = DoubleCheck.provider(FeedbackRepositoryFactory.newInstance(apiService));
        this.msgMainPresenter =
                DoubleCheck.provider(MsgMainPresenterFactory.create(loadingView, feedbackRepository));
        this.configRepository = DoubleCheck.provider(ConfigRepositoryFactory.newInstance(apiService));
        this.msgDetailListPresenter =
                DoubleCheck.provider(MsgDetailListPresenterFactory.create(loadingView, configRepository));
        this.systemRepository = DoubleCheck.provider(SystemRepositoryFactory.create(apiService));
        this.aboutPresenter = DoubleCheck.provider(AboutPresenterFactory.create(loadingView, systemRepository));
        // gluMeasureRepository is produced by ProfileApiFactory and is read only by
        // glucoseDetailPresenter on the next line.
        this.gluMeasureRepository = DoubleCheck.provider(ProfileApiFactory.create(apiService));
        this.glucoseDetailPresenter =
                DoubleCheck.provider(GlucoseDetailPresenterFactory.create(loadingView, gluMeasureRepository));
        this.drugRecordRepository = DoubleCheck.provider(DrugRecordRepositoryFactory.newInstance(apiService));
        this.drugDetailPresenter =
                DoubleCheck.provider(DrugDetailPresenterFactory.create(loadingView, drugRecordRepository));
        // drugRepository must be assigned here, before drugListPresenter and addDrugPresenter,
        // because both read it. drugPlanRepository, assigned between them, does not depend on it.
        this.drugRepository = DoubleCheck.provider(DrugRepositoryFactory.create(apiService));
        this.drugListPresenter =
                DoubleCheck.provider(DrugListPresenterFactory.create(loadingView, drugRepository));
        this.drugPlanRepository = DoubleCheck.provider(DrugPlanRepositoryFactory.create(apiService));
        this.drugPlanPresenter =
                DoubleCheck.provider(DrugPlanPresenterFactory.create(loadingView, drugPlanRepository));
        // Reuses drugRepository rather than creating another, so adding and listing drugs go
        // through the same memoized repository.
        this.addDrugPresenter =
                DoubleCheck.provider(AddDrugPresenterFactory.create(loadingView, drugRepository));
    }

    /**
     * Each inject override forwards to the injectMembers overload for the same activity type. Java
     * picks the overload from the argument's static type, so the order of methods in this class
     * does not matter.
     */
    @Override
    public void inject(LoginActivity loginActivity) {
        injectMembers(loginActivity);
    }

    /**
     * Sets the presenter first and the screen receiver second, each taken from its memoized
     * provider, and returns the activity it was given. A recreated LoginActivity injected by the
     * same component gets the same presenter object as before.
     */
    public final LoginActivity injectMembers(LoginActivity loginActivity) {
        ActivityMembersInjector.injectPresenter(loginActivity, loginPresenter.get());
        ActivityMembersInjector.injectScreenReceiver(loginActivity, screenReceiver.get());
        return loginActivity;
    }

    @Override
    public void inject(RegisterActivity registerActivity) {
        injectMembers(registerActivity);
    }

    /**
     * Receives the same presenter instance as FindPasswordActivity below, so any state that
     * presenter holds is seen by both screens within one component.
     */
    public final RegisterActivity injectMembers(RegisterActivity registerActivity) {
        ActivityMembersInjector.injectPresenter(registerActivity, registerOrFindPasswordPresenter.get());
        ActivityMembersInjector.injectScreenReceiver(registerActivity, screenReceiver.get());
        return registerActivity;
    }

    @Override
    public void inject(FindPasswordActivity findPasswordActivity) {
        injectMembers(findPasswordActivity);
    }

    /**
     * Identical to the RegisterActivity overload apart from the activity type, down to the
     * presenter provider it reads.
     */
    public final FindPasswordActivity injectMembers(
            FindPasswordActivity findPasswordActivity) {
        ActivityMembersInjector.injectPresenter(findPasswordActivity, registerOrFindPasswordPresenter.get());
        ActivityMembersInjector.injectScreenReceiver(findPasswordActivity, screenReceiver.get());
        return findPasswordActivity;
    }

    @Override
    public void inject(MainActivity mainActivity) {
        injectMembers(mainActivity);
    }

    /**
     * The only activity that gets a third member. After the presenter and screen receiver,
     * MainActivityWifiInjector sets the WifiBroadcastReceiver, whose first get() builds it from
     * the WifiModule.
     */
    public final MainActivity injectMembers(MainActivity mainActivity) {
        ActivityMembersInjector.injectPresenter(mainActivity, mainPresenter.get());
        ActivityMembersInjector.injectScreenReceiver(mainActivity, screenReceiver.get());
        MainActivityWifiInjector.injectWifiBroadcastReceiver(mainActivity, wifiReceiver.get());
        return mainActivity;
    }

    @Override
    public void inject(PersonalInfoActivity personalInfoActivity) {
        injectMembers(personalInfoActivity);
    }

    /**
     * This presenter is built on avatarRepository, and no other activity receives it.
     */
    public final PersonalInfoActivity injectMembers(
            PersonalInfoActivity personalInfoActivity) {
        ActivityMembersInjector.injectPresenter(personalInfoActivity, personalInfoPresenter.get());
        ActivityMembersInjector.injectScreenReceiver(personalInfoActivity, screenReceiver.get());
        return personalInfoActivity;
    }

    @Override
    public void inject(ModifyNameActivity modifyNameActivity) {
        injectMembers(modifyNameActivity);
    }

    /**
     * ModifyNameActivity, ModifyPhoneActivity and ModifyInvitationCodeActivity all take
     * modifyPersonalInfoPresenter, so changing that binding changes all three screens at once.
     */
    public final ModifyNameActivity injectMembers(ModifyNameActivity modifyNameActivity) {
        ActivityMembersInjector.injectPresenter(modifyNameActivity, modifyPersonalInfoPresenter.get());
        ActivityMembersInjector.injectScreenReceiver(modifyNameActivity, screenReceiver.get());
        return modifyNameActivity;
    }

    @Override
    public void inject(ModifyPhoneActivity modifyPhoneActivity) {
        injectMembers(modifyPhoneActivity);
    }

    public final ModifyPhoneActivity injectMembers(ModifyPhoneActivity modifyPhoneActivity) {
        ActivityMembersInjector.injectPresenter(modifyPhoneActivity, modifyPersonalInfoPresenter.get());
        ActivityMembersInjector.injectScreenReceiver(modifyPhoneActivity, screenReceiver.get());
        return modifyPhoneActivity;
    }

    @Override
    public void inject(ModifyPasswordActivity modifyPasswordActivity) {
        injectMembers(modifyPasswordActivity);
    }

    public final ModifyPasswordActivity injectMembers(
            ModifyPasswordActivity modifyPasswordActivity) {
        ActivityMembersInjector.injectPresenter(modifyPasswordActivity, modifyPasswordPresenter.get());
        ActivityMembersInjector.injectScreenReceiver(modifyPasswordActivity, screenReceiver.get());
        return modifyPasswordActivity;
    }

    @Override
    public void inject(ModifyInvitationCodeActivity modifyInvitationCodeActivity) {
        injectMembers(modifyInvitationCodeActivity);
    }

    public final ModifyInvitationCodeActivity injectMembers(
            ModifyInvitationCodeActivity modifyInvitationCodeActivity) {
        ActivityMembersInjector.injectPresenter(modifyInvitationCodeActivity, modifyPersonalInfoPresenter.get());
        ActivityMembersInjector.injectScreenReceiver(modifyInvitationCodeActivity, screenReceiver.get());
        return modifyInvitationCodeActivity;
    }

    @Override
    public void inject(AddGluActivity addGluActivity) {
        injectMembers(addGluActivity);
    }

    public final AddGluActivity injectMembers(AddGluActivity addGluActivity) {
        ActivityMembersInjector.injectPresenter(addGluActivity, addGluPresenter.get());
        ActivityMembersInjector.injectScreenReceiver(addGluActivity, screenReceiver.get());
        return addGluActivity;
    }

    @Override
    public void inject(GlucoseDetailActivity glucoseDetailActivity) {
        injectMembers(glucoseDetailActivity);
    }

    /**
     * Gets the presenter built on gluMeasureRepository, which is the only path by which that
     * repository reaches an activity.
     */
    public final GlucoseDetailActivity injectMembers(
            GlucoseDetailActivity glucoseDetailActivity) {
        ActivityMembersInjector.injectPresenter(glucoseDetailActivity, glucoseDetailPresenter.get());
        ActivityMembersInjector.injectScreenReceiver(glucoseDetailActivity, screenReceiver.get());
        return glucoseDetailActivity;
    }

    @Override
    public void inject(GluDetailListActivity gluDetailListActivity) {
        injectMembers(gluDetailListActivity);
    }

    /**
     * GluDetailListActivity and AttentionDetailActivity both get baseActivityMvpPresenter, the
     * presenter built over monitorApi.
     */
    public final GluDetailListActivity injectMembers(GluDetailListActivity gluDetailListActivity) {
        ActivityMembersInjector.injectPresenter(gluDetailListActivity, baseActivityMvpPresenter.get());
        ActivityMembersInjector.injectScreenReceiver(gluDetailListActivity, screenReceiver.get());
        return gluDetailListActivity;
    }

    @Override
    public void inject(AttentionDetailActivity attentionDetailActivity) {
        injectMembers(attentionDetailActivity);
    }

    public final AttentionDetailActivity injectMembers(AttentionDetailActivity attentionDetailActivity) {
        ActivityMembersInjector.injectPresenter(attentionDetailActivity, baseActivityMvpPresenter.get());
        ActivityMembersInjector.injectScreenReceiver(attentionDetailActivity, screenReceiver.get());
        return attentionDetailActivity;
    }

    @Override
    public void inject(MyDeviceActivity myDeviceActivity) {
        injectMembers(myDeviceActivity);
    }

    public final MyDeviceActivity injectMembers(MyDeviceActivity myDeviceActivity) {
        ActivityMembersInjector.injectPresenter(myDeviceActivity, myDevicePresenter.get());
        ActivityMembersInjector.injectScreenReceiver(myDeviceActivity, screenReceiver.get());
        return myDeviceActivity;
    }

    @Override
    public void inject(GluArchivesActivity gluArchivesActivity) {
        injectMembers(gluArchivesActivity);
    }

    public final GluArchivesActivity injectMembers(GluArchivesActivity gluArchivesActivity) {
        ActivityMembersInjector.injectPresenter(gluArchivesActivity, gluArchivesPresenter.get());
        ActivityMembersInjector.injectScreenReceiver(gluArchivesActivity, screenReceiver.get());
        return gluArchivesActivity;
    }

    @Override
    public void inject(AlarmRemindActivity alarmRemindActivity) {
        injectMembers(alarmRemindActivity);
    }

    /**
     * Receives alarmRemindPresenter over alarmApi, unlike AddAlarmRemindActivity, whose presenter
     * uses alarmRepository.
     */
    public final AlarmRemindActivity injectMembers(AlarmRemindActivity alarmRemindActivity) {
        ActivityMembersInjector.injectPresenter(alarmRemindActivity, alarmRemindPresenter.get());
        ActivityMembersInjector.injectScreenReceiver(alarmRemindActivity, screenReceiver.get());
        return alarmRemindActivity;
    }

    @Override
    public void inject(AddAlarmRemindActivity addAlarmRemindActivity) {
        injectMembers(addAlarmRemindActivity);
    }

    public final AddAlarmRemindActivity injectMembers(
            AddAlarmRemindActivity addAlarmRemindActivity) {
        ActivityMembersInjector.injectPresenter(addAlarmRemindActivity, addAlarmRemindPresenter.get());
        ActivityMembersInjector.injectScreenReceiver(addAlarmRemindActivity, screenReceiver.get());
        return addAlarmRemindActivity;
    }

    /**
     * From here the inject overrides and their injectMembers overloads are interleaved. For
     * example, inject(SearchAddDeviceActivity) sits before the MyAttentionMainActivity overload;
     * pairing still works purely by parameter type.
     */
    @Override
    public void inject(MyAttentionMainActivity myAttentionMainActivity) {
        injectMembers(myAttentionMainActivity);
    }

    @Override
    public void inject(SearchAddDeviceActivity searchAddDeviceActivity) {
        injectMembers(searchAddDeviceActivity);
    }

    /**
     * myAttentionMainPresenter is built over reportRepository, which no other presenter in this
     * component uses.
     */
    public final MyAttentionMainActivity injectMembers(
            MyAttentionMainActivity myAttentionMainActivity) {
        ActivityMembersInjector.injectPresenter(myAttentionMainActivity, myAttentionMainPresenter.get());
        ActivityMembersInjector.injectScreenReceiver(myAttentionMainActivity, screenReceiver.get());
        return myAttentionMainActivity;
    }

    @Override
    public void inject(SearchAddAttentionListActivity searchAddAttentionListActivity) {
        injectMembers(searchAddAttentionListActivity);
    }

    /**
     * SearchAddDeviceActivity takes myDevicePresenter, the same instance MyDeviceActivity gets,
     * rather than a presenter of its own.
     */
    public final SearchAddDeviceActivity injectMembers(
            SearchAddDeviceActivity searchAddDeviceActivity) {
        ActivityMembersInjector.injectPresenter(searchAddDeviceActivity, myDevicePresenter.get());
        ActivityMembersInjector.injectScreenReceiver(searchAddDeviceActivity, screenReceiver.get());
        return searchAddDeviceActivity;
    }

    @Override
    public void inject(AttentionMsgActivity attentionMsgActivity) {
        injectMembers(attentionMsgActivity);
    }

    /**
     * The search list screen gets searchAddAttentionPresenter over attentionApi, a different
     * presenter and data source from the attention main screen.
     */
    public final SearchAddAttentionListActivity injectMembers(
            SearchAddAttentionListActivity searchAddAttentionListActivity) {
        ActivityMembersInjector.injectPresenter(
                searchAddAttentionListActivity, searchAddAttentionPresenter.get());
        ActivityMembersInjector.injectScreenReceiver(searchAddAttentionListActivity, screenReceiver.get());
        return searchAddAttentionListActivity;
    }

    @Override
    public void inject(MsgMainActivity msgMainActivity) {
        injectMembers(msgMainActivity);
    }

    /**
     * attentionMsgPresenter is built over attentionMsgApi, which only this presenter uses.
     */
    public final AttentionMsgActivity injectMembers(AttentionMsgActivity attentionMsgActivity) {
        ActivityMembersInjector.injectPresenter(attentionMsgActivity, attentionMsgPresenter.get());
        ActivityMembersInjector.injectScreenReceiver(attentionMsgActivity, screenReceiver.get());
        return attentionMsgActivity;
    }

    @Override
    public void inject(MsgDetailListActivity msgDetailListActivity) {
        injectMembers(msgDetailListActivity);
    }

    /**
     * msgMainPresenter rests on feedbackRepository and msgDetailListPresenter on configRepository.
     * The two message screens therefore use separate presenters and separate data sources.
     */
    public final MsgMainActivity injectMembers(MsgMainActivity msgMainActivity) {
        ActivityMembersInjector.injectPresenter(msgMainActivity, msgMainPresenter.get());
        ActivityMembersInjector.injectScreenReceiver(msgMainActivity, screenReceiver.get());
        return msgMainActivity;
    }

    @Override
    public void inject(AboutActivity aboutActivity) {
        injectMembers(aboutActivity);
    }

    public final MsgDetailListActivity injectMembers(MsgDetailListActivity msgDetailListActivity) {
        ActivityMembersInjector.injectPresenter(msgDetailListActivity, msgDetailListPresenter.get());
        ActivityMembersInjector.injectScreenReceiver(msgDetailListActivity, screenReceiver.get());
        return msgDetailListActivity;
    }

    @Override
    public void inject(DrugDetailActivity drugDetailActivity) {
        injectMembers(drugDetailActivity);
    }

    /**
     * aboutPresenter, over systemRepository, is the only consumer of that repository.
     */
    public final AboutActivity injectMembers(AboutActivity aboutActivity) {
        ActivityMembersInjector.injectPresenter(aboutActivity, aboutPresenter.get());
        ActivityMembersInjector.injectScreenReceiver(aboutActivity, screenReceiver.get());
        return aboutActivity;
    }

    @Override
    public void inject(DrugListActivity drugListActivity) {
        injectMembers(drugListActivity);
    }

    /**
     * drugDetailPresenter is built over drugRecordRepository, which no other presenter here uses.
     */
    public final DrugDetailActivity injectMembers(DrugDetailActivity drugDetailActivity) {
        ActivityMembersInjector.injectPresenter(drugDetailActivity, drugDetailPresenter.get());
        ActivityMembersInjector.injectScreenReceiver(drugDetailActivity, screenReceiver.get());
        return drugDetailActivity;
    }

    @Override
    public void inject(DrugPlanActivity drugPlanActivity) {
        injectMembers(drugPlanActivity);
    }

    public final DrugListActivity injectMembers(DrugListActivity drugListActivity) {
        ActivityMembersInjector.injectPresenter(drugListActivity, drugListPresenter.get());
        ActivityMembersInjector.injectScreenReceiver(drugListActivity, screenReceiver.get());
        return drugListActivity;
    }

    @Override
    public void inject(AddDrugActivity addDrugActivity) {
        injectMembers(addDrugActivity);
    }

    /**
     * drugPlanPresenter and its drugPlanRepository stay separate from the drugRepository that the
     * list and add screens share.
     */
    public final DrugPlanActivity injectMembers(DrugPlanActivity drugPlanActivity) {
        ActivityMembersInjector.injectPresenter(drugPlanActivity, drugPlanPresenter.get());
        ActivityMembersInjector.injectScreenReceiver(drugPlanActivity, screenReceiver.get());
        return drugPlanActivity;
    }

    /**
     * Its inject override sits above the DrugPlanActivity overload. It receives addDrugPresenter,
     * whose repository is the one drugListPresenter also uses.
     */
    public final AddDrugActivity injectMembers(AddDrugActivity addDrugActivity) {
        ActivityMembersInjector.injectPresenter(addDrugActivity, addDrugPresenter.get());
        ActivityMembersInjector.injectScreenReceiver(addDrugActivity, screenReceiver.get());
        return addDrugActivity;
    }

    /**
     * Collects the three inputs for a component. The fields are public, so values can be assigned
     * directly, which bypasses the setters' null checks but not the checks in build().
     */
    public static final class Builder {
        public ActivityModule activityModule;

        public WifiModule wifiModule;

        public AppComponent appComponent;

        public Builder() {
        }

        /**
         * Throws IllegalStateException when activityModule or appComponent is unset; wifiModule
         * alone is optional. When it is missing, a new WifiModule is stored in this builder, so a
         * second build() on the same builder reuses that object. Each call returns a new component
         * with its own memoized providers.
         */
        public ActivityComponent build() {
            Preconditions.checkBuilderRequirement(activityModule, ActivityModule.class);
            if (wifiModule == null) {
                this.wifiModule = new WifiModule();
            }
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new ActivityComponentImpl(activityModule, wifiModule, appComponent);
        }

        /**
         * Rejects null at once with a NullPointerException from checkNotNull, and returns this
         * builder so calls can be chained.
         */
        public Builder activityModule(ActivityModule activityModuleParam) {
            this.activityModule = Preconditions.checkNotNull(activityModuleParam);
            return this;
        }

        /**
         * Optional; setting it replaces the default WifiModule that build() would otherwise
         * create.
         */
        public Builder wifiModule(WifiModule wifiModuleParam) {
            this.wifiModule = Preconditions.checkNotNull(wifiModuleParam);
            return this;
        }

        /**
         * Required, because the component reads ApiRetrofitService from it through
         * ApiRetrofitServiceProvider.
         */
        public Builder appComponent(AppComponent appComponentParam) {
            this.appComponent = Preconditions.checkNotNull(appComponentParam);
            return this;
        }
    }

    /**
     * Adapts the AppComponent's getter into a Provider, so the API and repository factories can
     * take it like any other dependency. It keeps no cache of its own.
     */
    public static class ApiRetrofitServiceProvider implements Provider<ApiRetrofitService> {
        public final AppComponent appComponent;

        public ApiRetrofitServiceProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public ApiRetrofitService get() {
            return Preconditions.checkNotNull(appComponent.getApiRetrofitService(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }
}
