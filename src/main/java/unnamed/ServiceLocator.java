/*
 * A static registry. init constructs every model in a fixed order and stores each in a static
 * field, and the getters hand those same instances to every caller. Models share collaborators by
 * reference: one ServiceClient, ConfigProvider, AuthService and PreferencesFactory reach most of
 * them, so state such as the session token is common to all. Objects built only as constructor
 * arguments, such as MenuSource, BrandProvider and AppStateTracker, have no getter and are
 * reachable only through the models holding them. Before init has run, every getter returns null.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import com.zaltanor.androidnative.model.dao.DaoSession;

/**
 * Holds the app's models. {@link #init} builds them once per Application (the Application class
 * calls it from onCreate); screens and presenters take them from the getters.
 */
public final class ServiceLocator {

    private static Application application;
    private static Storage storage;
    private static EventTracker eventTracker;
    private static ServiceClient serviceClient;
    private static ConfigProvider configProvider;
    private static AuthService authService;
    private static GameStore gameStore;
    private static CategoryRepository categoryRepository;
    private static FilterSettingsStore filterSettingsStore;
    private static CategoryFilter categoryFilter;
    /**
     * Has no getter; the same instance is passed to UpdateManager.
     */
    private static Downloader downloader;
    private static DaoSession daoSession;
    private static CouponStateProvider couponStateProvider;
    private static FreeSpinManager freeSpinManager;
    private static CategoryProvider categoryProvider;
    private static JackpotSource jackpotSource;
    private static SkinSource skinSource;
    private static LobbyFormsSource lobbyFormsSource;
    private static PageUrlBuilder pageUrlBuilder;
    private static UpdateManager updateManager;
    private static BalanceManager balanceManager;
    private static CouponRepository couponRepository;
    private static BonusCounter bonusCounter;
    private static CacheManager cacheManager;
    private static ColorProvider colorProvider;
    private static FeatureFlags featureFlags;
    private static InboxManager inboxManager;
    private static MessageManager messageManager;
    private static PromotionsManager promotionsManager;
    private static PrefetchStore prefetchStore;

    private ServiceLocator() {
    }

    /**
     * Builds every model, replacing those of an earlier Application.
     */
    public static synchronized void init(Application app) {
        // Stored first so that getContext works for anything created below.
        application = app;
        // One factory is shared by Storage, LoginManager, GameStoreImpl and
        // FilterSettingsRepository, so they all use the same preference stores.
        PreferencesFactory preferencesFactory = new PreferencesFactory(app);
        storage = new Storage(preferencesFactory);
        eventTracker = new EventTracker();

        // Built before everything that takes it. Reordering these lines would pass null fields
        // into constructors, because each argument must already be assigned.
        serviceClient = new ServiceClient(app);
        configProvider = new ConfigProvider(serviceClient);
        MenuSource menuSource = new MenuSource(serviceClient);
        AppStateTracker appState = new AppStateTracker(app);
        // LoginManager is the AuthService instance that every later model taking authService
        // receives.
        authService = new LoginManager(serviceClient, appState, preferencesFactory, configProvider,
                new DeviceInfoProvider(app));

        gameStore = new GameStoreImpl(authService, serviceClient, configProvider, menuSource,
                preferencesFactory, new UrlProvider(app));
        // Needs gameStore, so it must follow it.
        categoryRepository = new CategoryManager(menuSource, configProvider, gameStore);
        filterSettingsStore = new FilterSettingsRepository(preferencesFactory);
        // A single BrandProvider is shared by the category filter and the page URL builder.
        BrandProvider brandProvider = new BrandProvider(app, configProvider);
        categoryFilter = new CategoryFilterImpl(filterSettingsStore, gameStore, brandProvider);
        couponStateProvider = new CouponStateProvider(serviceClient, authService);
        freeSpinManager = new FreeSpinManager();
        // Combines the category, filter, coupon state, filter settings and free-spin models built
        // just above, so it must come after all of them.
        categoryProvider = new CouponCategoryProvider(categoryRepository, categoryFilter, couponStateProvider,
                filterSettingsStore, freeSpinManager);

        jackpotSource = new JackpotManager(app, authService, serviceClient, configProvider);
        skinSource = new SkinManager(serviceClient);
        lobbyFormsSource = new LobbyComponentsProvider(serviceClient);
        pageUrlBuilder = new PageUrlBuilderImpl(authService, brandProvider);

        // Gets its own SettingsProvider over the shared configProvider, which makes download rules
        // follow the CDN configuration.
        downloader = new AppDownloader(app, new SettingsProvider(configProvider));
        // Takes the downloader assigned on the line before.
        updateManager = new UpdateManager(app, configProvider, downloader);
        balanceManager = new BalanceManager(serviceClient, authService);
        couponRepository = new CouponRepository(serviceClient, authService, couponStateProvider);
        bonusCounter = new BonusCounter(couponRepository);
        cacheManager = new CacheManager();
        colorProvider = new ColorProvider(app, categoryRepository);
        featureFlags = new FeatureFlags(configProvider);
        inboxManager = new InboxManager(serviceClient, authService);
        messageManager = new MessageManager(serviceClient, authService);
        promotionsManager = new PromotionsManager(serviceClient, authService);
        prefetchStore = new PrefetchStore();
        // Opened last. getDaoSession returns null until init reaches this line.
        daoSession = DaoSession.open(app);
    }

    /**
     * @return the application context
     */
    public static Context getContext() {
        // The Application itself serves as the context; it is null before init.
        return application;
    }

    public static Storage getStorage() {
        return storage;
    }

    public static EventTracker getEventTracker() {
        return eventTracker;
    }

    public static ServiceClient getServiceClient() {
        return serviceClient;
    }

    public static ConfigProvider getConfigProvider() {
        return configProvider;
    }

    public static AuthService getAuthService() {
        return authService;
    }

    public static GameStore getGameStore() {
        return gameStore;
    }

    public static CategoryRepository getCategoryRepository() {
        return categoryRepository;
    }

    public static FilterSettingsStore getFilterSettingsStore() {
        return filterSettingsStore;
    }

    public static DaoSession getDaoSession() {
        return daoSession;
    }

    public static CouponStateProvider getCouponStateProvider() {
        return couponStateProvider;
    }

    public static FreeSpinManager getFreeSpinManager() {
        return freeSpinManager;
    }

    public static CategoryProvider getCategoryProvider() {
        return categoryProvider;
    }

    public static JackpotSource getJackpotSource() {
        return jackpotSource;
    }

    public static SkinSource getSkinSource() {
        return skinSource;
    }

    public static LobbyFormsSource getLobbyFormsSource() {
        return lobbyFormsSource;
    }

    public static PageUrlBuilder getPageUrlBuilder() {
        return pageUrlBuilder;
    }

    public static UpdateManager getUpdateManager() {
        return updateManager;
    }

    public static BalanceManager getBalanceManager() {
        return balanceManager;
    }

    public static CouponRepository getCouponRepository() {
        return couponRepository;
    }

    public static BonusCounter getBonusCounter() {
        return bonusCounter;
    }

    public static CacheManager getCacheManager() {
        return cacheManager;
    }

    public static ColorProvider getColorProvider() {
        return colorProvider;
    }

    public static FeatureFlags getFeatureFlags() {
        return featureFlags;
    }

    public static InboxManager getInboxManager() {
        return inboxManager;
    }

    public static MessageManager getMessageManager() {
        return messageManager;
    }

    public static PromotionsManager getPromotionsManager() {
        return promotionsManager;
    }

    public static PrefetchStore getPrefetchStore() {
        return prefetchStore;
    }
}
