/*
 * Injects a presenter into each of nine fragment types, building every presenter from one shared
 * LoadingView2 and a per-feature repository or API object. initialize() builds the provider graph
 * in dependency order: the module's view provider, an adapter that pulls ApiRetrofitService from
 * the parent AppComponent, then for each feature a memoized data provider feeding a memoized
 * presenter provider. Because every presenter provider is wrapped in DoubleCheck, each presenter
 * is built once per component instance and reused by later inject calls. The builder requires both
 * a FragmentModule and an AppComponent before build() creates the component.
 */
package app.injection.activity;

import app.data.remote.AttentionDetailApi;
import app.data.remote.AttentionDetailApiFactory;
import app.data.remote.AttentionRepository;
import app.data.remote.AttentionRepositoryFactory;
import app.data.remote.DrugRecordQueryRepository;
import app.data.remote.DrugRecordQueryRepositoryFactory;
import app.data.remote.GluMeasureApi;
import app.data.remote.GluMeasureApiFactory;
import app.data.remote.PieChartRepository;
import app.data.remote.PieChartRepositoryFactory;
import app.data.remote.TrendChartApi;
import app.data.remote.TrendChartApiFactory;
import app.data.remote.TrendChartRepository;
import app.data.remote.TrendChartRepositoryFactory;
import app.data.remote.UserInfoRepository;
import app.data.remote.UserInfoRepositoryFactory;
import app.di.module.FragmentModule;
import app.di.module.FragmentProvideFactory;
import app.mvp.inject.fragment.FragmentMembersInjector;
import app.mvp.view.LoadingView2;
import app.presenter.factory.AttentionDetailPresenterFactory;
import app.presenter.factory.DrugPresenterFactory;
import app.presenter.factory.GluPresenterFactory;
import app.presenter.factory.MyAttentionListPresenterFactory;
import app.presenter.factory.MyPresenterFactory;
import app.presenter.factory.PieChartPresenterFactory;
import app.presenter.factory.TableChartPresenterFactory;
import app.presenter.factory.TrendChartPresenterFactory;
import com.cyvara.cloud.patient.di.component.AppComponent;
import com.cyvara.cloud.patient.di.component.FragmentComponent;
import com.cyvara.cloud.patient.http.apiService.ApiRetrofitService;
import com.cyvara.cloud.patient.mvp.presenter.AttentionDetailPresenter;
import com.cyvara.cloud.patient.mvp.presenter.DrugPresenter;
import com.cyvara.cloud.patient.mvp.presenter.GluPresenter;
import com.cyvara.cloud.patient.mvp.presenter.MyAttentionListPresenter;
import com.cyvara.cloud.patient.mvp.presenter.MyPresenter;
import com.cyvara.cloud.patient.mvp.presenter.PieChartPresenter;
import com.cyvara.cloud.patient.mvp.presenter.TableChartPresenter;
import com.cyvara.cloud.patient.mvp.presenter.TrendChartPresenter;
import com.cyvara.cloud.patient.mvp.ui.fragment.AttentionDataDetailListFragment;
import com.cyvara.cloud.patient.mvp.ui.fragment.AttentionDataTableFragment;
import com.cyvara.cloud.patient.mvp.ui.fragment.ChartFragment;
import com.cyvara.cloud.patient.mvp.ui.fragment.GluFragment;
import com.cyvara.cloud.patient.mvp.ui.fragment.MyAttentionListFragment;
import com.cyvara.cloud.patient.mvp.ui.fragment.MyFragment;
import com.cyvara.cloud.patient.mvp.ui.fragment.PieChartFragment;
import com.cyvara.cloud.patient.mvp.ui.fragment.TableChartFragment;
import com.cyvara.cloud.patient.mvp.ui.fragment.TrendChartFragment;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * fragment的页面的注入器
 */
public final class FragmentComponentImpl
    implements FragmentComponent {
  /**
   * One LoadingView2 from the module, memoized, and passed to all eight presenter factories, so
   * every presenter of this component shares the same instance.
   */
  private Provider<LoadingView2> cacheProvider;
  /**
   * Not wrapped in DoubleCheck here; each get() asks the parent component, so any caching of the
   * service is up to that component.
   */
  private Provider<ApiRetrofitService> apiServiceProvider;

  /**
   * Feeds gluPresenterProvider, not trendChartPresenterProvider, which uses trendServiceProvider
   * instead.
   */
  private Provider<TrendChartRepository> glucoseServiceProvider;

  private Provider<GluPresenter> gluPresenterProvider;

  private Provider<TrendChartApi> trendServiceProvider;

  private Provider<TrendChartPresenter> trendChartPresenterProvider;

  private Provider<GluMeasureApi> tableServiceProvider;

  private Provider<TableChartPresenter> tableChartPresenterProvider;

  private Provider<PieChartRepository> pieServiceProvider;

  private Provider<PieChartPresenter> pieChartPresenterProvider;

  private Provider<DrugRecordQueryRepository> drugServiceProvider;

  private Provider<DrugPresenter> drugPresenterProvider;

  private Provider<UserInfoRepository> myServiceProvider;

  private Provider<MyPresenter> myPresenterProvider;

  private Provider<AttentionRepository> attentionServiceProvider;

  private Provider<MyAttentionListPresenter> attentionListPresenterProvider;

  private Provider<AttentionDetailApi> attentionDetailServiceProvider;

  /**
   * Shared by two fragment types, AttentionDataDetailListFragment and AttentionDataTableFragment.
   */
  private Provider<AttentionDetailPresenter> attentionDetailPresenterProvider;

  private FragmentComponentImpl(FragmentModule fragmentModule,
      AppComponent appComponent) {

    initialize(fragmentModule, appComponent);

  }

  public static FragmentComponentImpl.FragmentComponentBuilder builder() {
    return new FragmentComponentImpl.FragmentComponentBuilder();
  }

  private AttentionDataDetailListFragment injectAttentionDataDetailListFragment(
      AttentionDataDetailListFragment instance) {
    // Being memoized, this provider hands the same presenter object to this fragment and to
    // AttentionDataTableFragment when both are injected from one component.
    FragmentMembersInjector.injectPresenter(instance, attentionDetailPresenterProvider.get());
    return instance;
  }

  private AttentionDataTableFragment injectAttentionDataTableFragment(
      AttentionDataTableFragment instance) {
    FragmentMembersInjector.injectPresenter(instance, attentionDetailPresenterProvider.get());
    return instance;
  }

  private ChartFragment injectChartFragment(ChartFragment instance) {
    // ChartFragment is paired with the drug-record presenter, not one of the chart presenters.
    FragmentMembersInjector.injectPresenter(instance, drugPresenterProvider.get());
    return instance;
  }

  private GluFragment injectGluFragment(GluFragment instance) {
    FragmentMembersInjector.injectPresenter(instance, gluPresenterProvider.get());
    return instance;
  }

  private MyAttentionListFragment injectMyAttentionListFragment(
      MyAttentionListFragment instance) {
    FragmentMembersInjector.injectPresenter(instance, attentionListPresenterProvider.get());
    return instance;
  }

  private MyFragment injectMyFragment(MyFragment instance) {
    FragmentMembersInjector.injectPresenter(instance, myPresenterProvider.get());
    return instance;
  }

  private PieChartFragment injectPieChartFragment(PieChartFragment instance) {
    FragmentMembersInjector.injectPresenter(instance, pieChartPresenterProvider.get());
    return instance;
  }

  private TableChartFragment injectTableChartFragment(TableChartFragment instance) {
    FragmentMembersInjector.injectPresenter(instance, tableChartPresenterProvider.get());
    return instance;
  }

  private TrendChartFragment injectTrendChartFragment(TrendChartFragment instance) {
    FragmentMembersInjector.injectPresenter(instance, trendChartPresenterProvider.get());
    return instance;
  }

  /**
   * Each factory receives the provider object at the moment it is created, so a provider must be
   * assigned before any factory that uses it; moving a line above its dependency would pass that
   * factory a null provider.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final FragmentModule fragmentModule, final AppComponent appComponent) {

    this.cacheProvider =
        DoubleCheck.provider(FragmentProvideFactory.create(fragmentModule));

    // Must come before the first repository factory below, since every data provider is built from
    // apiServiceProvider.
    this.apiServiceProvider = new FragmentApiServiceProvider(appComponent);

    this.glucoseServiceProvider =
        DoubleCheck.provider(TrendChartRepositoryFactory.create(apiServiceProvider));

    // Each presenter takes the shared cacheProvider plus its own data provider; for example
    // GluPresenter gets cacheProvider and glucoseServiceProvider.
    this.gluPresenterProvider =
        DoubleCheck.provider(GluPresenterFactory.create(cacheProvider, glucoseServiceProvider));

    this.trendServiceProvider =
        DoubleCheck.provider(TrendChartApiFactory.create(apiServiceProvider));

    this.trendChartPresenterProvider =
        DoubleCheck.provider(TrendChartPresenterFactory.create(cacheProvider, trendServiceProvider));

    this.tableServiceProvider =
        DoubleCheck.provider(GluMeasureApiFactory.create(apiServiceProvider));

    this.tableChartPresenterProvider =
        DoubleCheck.provider(TableChartPresenterFactory.create(cacheProvider, tableServiceProvider));

    this.pieServiceProvider =
        DoubleCheck.provider(PieChartRepositoryFactory.create(apiServiceProvider));

    this.pieChartPresenterProvider =
        DoubleCheck.provider(PieChartPresenterFactory.create(cacheProvider, pieServiceProvider));

    // This factory is reached through newInstance rather than create, but like the others it
    // receives the provider, not a service instance.
    this.drugServiceProvider =
        DoubleCheck.provider(DrugRecordQueryRepositoryFactory.newInstance(apiServiceProvider));

    this.drugPresenterProvider =
        DoubleCheck.provider(DrugPresenterFactory.create(cacheProvider, drugServiceProvider));

    this.myServiceProvider =
        DoubleCheck.provider(UserInfoRepositoryFactory.create(apiServiceProvider));

    this.myPresenterProvider =
        DoubleCheck.provider(MyPresenterFactory.create(cacheProvider, myServiceProvider));

    // Built with newInstance, the same way as drugServiceProvider.
    this.attentionServiceProvider =
        DoubleCheck.provider(AttentionRepositoryFactory.newInstance(apiServiceProvider));

    this.attentionListPresenterProvider =
        DoubleCheck.provider(MyAttentionListPresenterFactory.create(cacheProvider,
            attentionServiceProvider));

    this.attentionDetailServiceProvider =
        DoubleCheck.provider(AttentionDetailApiFactory.create(apiServiceProvider));

    // One presenter instance serves both attention-detail fragment types, so state kept in it is
    // seen by both.
    this.attentionDetailPresenterProvider =
        DoubleCheck.provider(AttentionDetailPresenterFactory.create(cacheProvider,
            attentionDetailServiceProvider));

  }

  @Override
  public void inject(AttentionDataDetailListFragment fragment) {
    // The helper returns the same fragment, and that return value is discarded here; injection
    // works only by side effect on the passed instance.
    injectAttentionDataDetailListFragment(fragment);
  }

  @Override
  public void inject(AttentionDataTableFragment fragment) {
    injectAttentionDataTableFragment(fragment);
  }

  @Override
  public void inject(ChartFragment fragment) {
    injectChartFragment(fragment);
  }

  @Override
  public void inject(GluFragment fragment) {
    injectGluFragment(fragment);
  }

  @Override
  public void inject(MyAttentionListFragment fragment) {
    injectMyAttentionListFragment(fragment);
  }

  @Override
  public void inject(MyFragment fragment) {
    injectMyFragment(fragment);
  }

  @Override
  public void inject(PieChartFragment fragment) {
    injectPieChartFragment(fragment);
  }

  @Override
  public void inject(TableChartFragment fragment) {
    injectTableChartFragment(fragment);
  }

  @Override
  public void inject(TrendChartFragment fragment) {
    injectTrendChartFragment(fragment);
  }

  /**
   * Adapts the parent component's getApiRetrofitService() to a Provider so the generated factories
   * can consume it.
   */
  private static class FragmentApiServiceProvider implements Provider<ApiRetrofitService> {
    private final AppComponent appComponent;

    FragmentApiServiceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ApiRetrofitService get() {
      // Calls the parent on every get(); a null return throws NullPointerException with this
      // message instead of handing null to a repository.
      return Preconditions.checkNotNull(appComponent.getApiRetrofitService(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  public static final class FragmentComponentBuilder {
    private FragmentModule fragmentModule;
    private AppComponent appComponent;

    private FragmentComponentBuilder() {
    }

    /**
     * 构建
     */
    public FragmentComponent build() {
      // Throws IllegalStateException naming the missing class if setFragmentModule or
      // setAppComponent was never called.
      Preconditions.checkBuilderRequirement(fragmentModule, FragmentModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new FragmentComponentImpl(fragmentModule, appComponent);
    }

    public FragmentComponentImpl.FragmentComponentBuilder setAppComponent(AppComponent appComponent) {
      // Null is rejected immediately with NullPointerException.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public FragmentComponentImpl.FragmentComponentBuilder setFragmentModule(
        FragmentModule fragmentModule) {
      this.fragmentModule = Preconditions.checkNotNull(fragmentModule);
      return this;
    }
  }
}
