/*
 * Fragment-scoped Dagger component on AppComponent and FragmentModule. Each inject method fills
 * the @Inject members of the fragment type it names. Several of these fragments also appear as
 * keys in RefreshView.
 */
package com.cyvara.cloud.patient.di.component;

import com.weltario.lbaseframework.di.scope.FragmentScope;
import com.cyvara.cloud.patient.mvp.ui.fragment.AttentionDataDetailListFragment;
import com.cyvara.cloud.patient.mvp.ui.fragment.AttentionDataTableFragment;
import com.cyvara.cloud.patient.mvp.ui.fragment.ChartFragment;
import com.cyvara.cloud.patient.mvp.ui.fragment.GluFragment;
import com.cyvara.cloud.patient.mvp.ui.fragment.MyAttentionListFragment;
import com.cyvara.cloud.patient.mvp.ui.fragment.MyFragment;
import com.cyvara.cloud.patient.mvp.ui.fragment.PieChartFragment;
import com.cyvara.cloud.patient.mvp.ui.fragment.TableChartFragment;
import com.cyvara.cloud.patient.mvp.ui.fragment.TrendChartFragment;

import dagger.Component;

import app.di.module.FragmentModule;

@FragmentScope
@Component(dependencies = AppComponent.class, modules = FragmentModule.class)
public interface FragmentComponent {
    /**
     * As with activities, the overload is chosen by the argument's static type. A fragment missing
     * from this list receives no injection.
     */
    void inject(MyFragment myFragment);

    void inject(ChartFragment chartFragment);

    void inject(TrendChartFragment trendChartFragment);

    void inject(TableChartFragment tableChartFragment);

    void inject(PieChartFragment pieChartFragment);

    void inject(GluFragment gluFragment);

    void inject(MyAttentionListFragment myAttentionListFragment);

    void inject(AttentionDataTableFragment attentionDataTableFragment);

    void inject(AttentionDataDetailListFragment attentionDataDetailListFragment);
}
