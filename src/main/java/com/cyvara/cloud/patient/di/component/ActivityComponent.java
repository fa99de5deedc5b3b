/*
 * Dagger component at activity scope, built on AppComponent and adding ActivityModule and
 * WifiModule. From AppComponent it can use only what that interface exposes, which is
 * ApiRetrofitService. Each inject method fills the @Inject members of the activity type it names.
 * An activity that needs injection must have its own method here, or Dagger will not generate code
 * to fill it.
 */
package com.cyvara.cloud.patient.di.component;

import com.weltario.lbaseframework.di.scope.ActivityScope;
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

import dagger.Component;

import app.di.module.ActivityModule;
import app.di.provider.WifiModule;

/**
 * Activity级别的依赖注入组件，依赖 AppComponent
 */

@ActivityScope
@Component(dependencies = AppComponent.class, modules = {
        ActivityModule.class,
        WifiModule.class
})
public interface ActivityComponent {
    // Dagger chooses the overload by the argument's static type. A reference typed as a base class
    // therefore gets no injection for subclass fields.
    void inject(LoginActivity loginActivity);

    void inject(RegisterActivity registerActivity);

    void inject(FindPasswordActivity findPasswordActivity);

    void inject(ModifyPasswordActivity modifyPasswordActivity);

    void inject(ModifyInvitationCodeActivity modifyInvitationCodeActivity);

    void inject(ModifyPhoneActivity modifyPhoneActivity);

    void inject(MyDeviceActivity myDeviceActivity);

    // MainActivity is also the screen opened by the alarm notification.
    void inject(MainActivity mainActivity);

    void inject(GluArchivesActivity gluArchivesActivity);

    void inject(GluDetailListActivity gluDetailListActivity);

    void inject(DrugPlanActivity drugPlanActivity);

    void inject(DrugListActivity drugListActivity);

    void inject(GlucoseDetailActivity glucoseDetailActivity);

    void inject(AddDrugActivity addDrugActivity);

    void inject(DrugDetailActivity drugDetailActivity);

    void inject(AddGluActivity addGluActivity);

    void inject(AddAlarmRemindActivity addAlarmRemindActivity);

    void inject(AlarmRemindActivity alarmRemindActivity);

    void inject(MsgMainActivity msgMainActivity);

    void inject(AttentionMsgActivity attentionMsgActivity);

    void inject(MsgDetailListActivity msgDetailListActivity);

    // PersonalInfoActivity is also used statically by MyApplication.initConfig.
    void inject(PersonalInfoActivity personalInfoActivity);

    void inject(ModifyNameActivity modifyNameActivity);

    void inject(AboutActivity aboutActivity);

    void inject(MyAttentionMainActivity myAttentionMainActivity);

    void inject(AttentionDetailActivity attentionDetailActivity);

    void inject(SearchAddAttentionListActivity searchAddAttentionListActivity);

    // Any new activity that needs injection also needs a matching overload here.
    void inject(SearchAddDeviceActivity searchAddDeviceActivity);
}
