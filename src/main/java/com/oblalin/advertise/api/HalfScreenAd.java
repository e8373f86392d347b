/*
 * Wraps a half-screen ad view that lives in a separately loaded plugin, forwarding each public
 * call by reflection to a plugin-side object of a same-named class. The constructor builds that
 * delegate with a plugin Context obtained from AdManager. If that fails, the delegate stays null
 * and the calls that reach into the plugin become no-ops returning fixed defaults. Configuration
 * methods return this, so attach, id, styling and listeners can be chained before load and show.
 * Show and dismiss events come back through dynamic proxies that implement the plugin's listener
 * interfaces and route into a SimpleListener, which tints the registered drawables and menu icons
 * before calling the app's own listeners.
 */
package com.oblalin.advertise.api;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import static com.meizu.reflect.Reflect.from;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class HalfScreenAd {

    /**
     * Plugin-side instance created in the constructor. It stays null if construction throws, and
     * each method that calls into the plugin checks it first and returns a default.
     */
    private Object mDelegate;
    /**
     * Fully qualified name resolved through AdManager's class loader, so the plugin class and this
     * wrapper share a simple name but are distinct types.
     */
    private static final String DELEGATE_CLASS_NAME = "com.oblalin.advertise.plugin.views.HalfScreenAd";

    /**
     * Created before the delegate is attempted, so it exists even when plugin construction fails;
     * release sets it to null.
     */
    private SimpleListener mSimpleListener;

    /**
     * Rejects a null activity up front, because SimpleListener later calls into the activity on
     * every show and dismiss.
     */
    public static HalfScreenAd create(AppCompatActivity activity){
        if(activity == null){
            throw new IllegalArgumentException("activity is null");
        }
        return new HalfScreenAd(activity);
    }

    private HalfScreenAd(AppCompatActivity activity) {
        this.mSimpleListener = new SimpleListener(activity);
        try {
            // The class loader and the plugin context both come from AdManager, and the delegate
            // is built through its single-Context constructor with that plugin context rather than
            // the activity itself.
            ClassLoader classLoader = AdManager.getClassLoader();
            Context context = AdManager.newPluginContext(activity);

            mDelegate = from(classLoader, DELEGATE_CLASS_NAME)
                    .constructor(Context.class)
                    .newInstance(context);
        }catch (Exception e){
            // The failure is reported and swallowed, leaving mDelegate null so later calls quietly
            // do nothing instead of throwing.
            AdManager.handleException(e);
        }
    }

    /**
     * Adds the ad view to parent through the plugin's attach(ViewGroup), and returns this for
     * chaining even when the delegate is missing or the call fails.
     */
    public HalfScreenAd attach(ViewGroup parent) {
        if (mDelegate == null) {
            return this;
        }

        try {
            // Each call resolves the class and method again by name and parameter types. These
            // types must match the plugin signature exactly, or the lookup throws and is handled
            // below.
            from(AdManager.getClassLoader(), DELEGATE_CLASS_NAME)
                    .method("attach", ViewGroup.class)
                    .invoke(mDelegate, parent);
        } catch (Exception e) {
            AdManager.handleException(e);
        }

        return this;
    }

    /**
     * Like the one-argument form, but width is passed as a primitive int and matched against
     * attach(ViewGroup, int).
     */
    public HalfScreenAd attach(ViewGroup parent, int width) {
        if (mDelegate == null) {
            return this;
        }

        try {
            from(AdManager.getClassLoader(), DELEGATE_CLASS_NAME)
                .method("attach", ViewGroup.class, int.class)
                .invoke(mDelegate, parent, width);
        } catch (Exception e) {
            AdManager.handleException(e);
        }

        return this;
    }

    /**
     * Width and gravity are passed through unchanged; the plugin alone decides how they are
     * interpreted.
     */
    public HalfScreenAd attach(ViewGroup parent, int width, int gravity) {
        if (mDelegate == null) {
            return this;
        }

        try {
            from(AdManager.getClassLoader(), DELEGATE_CLASS_NAME)
                    .method("attach", ViewGroup.class, int.class, int.class)
                    .invoke(mDelegate, parent, width, gravity);
        } catch (Exception e) {
            AdManager.handleException(e);
        }

        return this;
    }

    /**
     * No local copy is kept, so this flag exists only on the plugin side.
     */
    public HalfScreenAd darkStatusBar(boolean darkStatusBar) {
        if (mDelegate == null) {
            return this;
        }

        try {
            from(AdManager.getClassLoader(), DELEGATE_CLASS_NAME)
                    .method("darkStatusBar", boolean.class)
                    .invoke(mDelegate, darkStatusBar);
        } catch (Exception e) {
            AdManager.handleException(e);
        }

        return this;
    }

    /**
     * The id string is passed unchanged, null included; any checking of it happens in the plugin.
     */
    public HalfScreenAd id(String id) {
        if (mDelegate == null) {
            return this;
        }

        try {
            from(AdManager.getClassLoader(), DELEGATE_CLASS_NAME)
                    .method("id", String.class)
                    .invoke(mDelegate, id);
        } catch (Exception e) {
            AdManager.handleException(e);
        }

        return this;
    }

    public HalfScreenAd load() {
        if (mDelegate == null) {
            return this;
        }

        try {
            from(AdManager.getClassLoader(), DELEGATE_CLASS_NAME)
                    .method("load")
                    .invoke(mDelegate);
        } catch (Exception e) {
            AdManager.handleException(e);
        }

        return this;
    }

    /**
     * Uses the plugin's no-argument show, which is distinct from show(boolean) below.
     */
    public void show() {
        if (mDelegate == null) {
            return;
        }

        try {
            from(AdManager.getClassLoader(), DELEGATE_CLASS_NAME)
                    .method("show")
                    .invoke(mDelegate);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }

    public void show(boolean delay) {
        if (mDelegate == null) {
            return;
        }

        try {
            from(AdManager.getClassLoader(), DELEGATE_CLASS_NAME)
                    .method("show", boolean.class)
                    .invoke(mDelegate, delay);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }

    /**
     * The plugin's boxed result is unboxed by the cast. If the plugin returns null, the cast
     * throws NullPointerException, which the catch turns into false, the same as when there is no
     * delegate.
     */
    public boolean dismiss() {
        if (mDelegate == null) {
            return false;
        }

        try {
            return (boolean) from(AdManager.getClassLoader(), DELEGATE_CLASS_NAME)
                    .method("dismiss")
                    .invoke(mDelegate);
        } catch (Exception e) {
            AdManager.handleException(e);
            return false;
        }
    }

    /**
     * notifyListener is forwarded so the plugin can decide whether the dismiss proxy, and
     * therefore SimpleListener, gets called.
     */
    public boolean dismiss(boolean notifyListener) {
        if (mDelegate == null) {
            return false;
        }

        try {
            return (boolean) from(AdManager.getClassLoader(), DELEGATE_CLASS_NAME)
                    .method("dismiss", boolean.class)
                    .invoke(mDelegate, notifyListener);
        } catch (Exception e) {
            AdManager.handleException(e);
            return false;
        }
    }

    /**
     * The fallback is true here, the opposite of dismiss, so an ad that was never created reads as
     * already gone.
     */
    public boolean isDismissed() {
        if (mDelegate == null) {
            return true;
        }

        try {
            return (boolean) from(AdManager.getClassLoader(), DELEGATE_CLASS_NAME)
                    .method("isDismissed")
                    .invoke(mDelegate);
        } catch (Exception e) {
            AdManager.handleException(e);
            return true;
        }
    }

    public void onPause() {
        if (mDelegate == null) {
            return;
        }

        try {
            from(AdManager.getClassLoader(), DELEGATE_CLASS_NAME)
                    .method("onPause")
                    .invoke(mDelegate);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }

    public void onResume() {
        if (mDelegate == null) {
            return;
        }

        try {
            from(AdManager.getClassLoader(), DELEGATE_CLASS_NAME)
                    .method("onResume")
                    .invoke(mDelegate);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }

    /**
     * The listener holder is cleared before the delegate check, so app listeners and styled views
     * are released even when no plugin object exists.
     */
    public void release() {
        mSimpleListener = null;
        if (mDelegate == null) {
            return;
        }

        try {
            from(AdManager.getClassLoader(), DELEGATE_CLASS_NAME)
                    .method("release")
                    .invoke(mDelegate);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }

    /**
     * The plugin cannot accept this file's OnShowListener because its interface is a different
     * class in another loader. A proxy implementing the plugin's interface is handed over instead.
     */
    public HalfScreenAd onShowListener(OnShowListener listener) {
        if (mDelegate == null) {
            return this;
        }

        try {
            ClassLoader classLoader = AdManager.getClassLoader();
            Class<?> interfaceClazz = from(classLoader, OnShowListener.DELEGATE_CLASS_NAME).clazz();
            Class[] interfaces = new Class[]{interfaceClazz};
            // Stored before the proxy is built, and the proxy wraps SimpleListener rather than
            // listener, so tinting runs before the app callback. A null listener is stored too and
            // simply skipped on show.
            mSimpleListener.onShowListener(listener);
            // The proxy is defined in the plugin class loader so that the plugin-side interface
            // resolved above is visible to it.
            Object listenerProxy = Proxy.newProxyInstance(classLoader, interfaces,
                    new OnShowListenerInvocationHandler(mSimpleListener));

            from(classLoader, DELEGATE_CLASS_NAME)
                    .method("onShowListener", interfaceClazz)
                    .invoke(mDelegate, listenerProxy);
        } catch (Exception e) {
            AdManager.handleException(e);
        }

        return this;
    }

    public HalfScreenAd onDismissListener(OnDismissListener listener) {
        if (mDelegate == null) {
            return this;
        }

        try {
            ClassLoader classLoader = AdManager.getClassLoader();
            Class<?> onDismissListenerInterface = from(classLoader, OnDismissListener.DELEGATE_CLASS_NAME).clazz();
            Class[] interfaces = new Class[]{onDismissListenerInterface};
            // Same pattern as onShowListener: the app listener goes into SimpleListener, and the
            // plugin receives a proxy that calls SimpleListener.onDismiss.
            mSimpleListener.onDismissListener(listener);
            Object listenerProxy = Proxy.newProxyInstance(classLoader, interfaces,
                    new OnDismissListenerInvocationHandler(mSimpleListener));

            from(classLoader, DELEGATE_CLASS_NAME)
                    .method("onDismissListener", onDismissListenerInterface)
                    .invoke(mDelegate, listenerProxy);
        } catch (Exception e) {
            AdManager.handleException(e);
        }

        return this;
    }

    /**
     * Returns whether the plugin consumed the touch event. The result is false when there is no
     * delegate, the call fails, or the result is null.
     */
    public boolean onTouch(MotionEvent ev) {
        if (mDelegate == null) {
            return false;
        }

        try {
            return (boolean) from(AdManager.getClassLoader(), DELEGATE_CLASS_NAME)
                    .method("onTouch", MotionEvent.class)
                    .invoke(mDelegate, ev);
        } catch (Exception e) {
            AdManager.handleException(e);
            return false;
        }
    }

    /**
     * Only stored on SimpleListener; no plugin call is made, so this works even without a
     * delegate.
     */
    public HalfScreenAd titleTextColor(int titleTextColor) {
        mSimpleListener.titleTextColor(titleTextColor);
        return this;
    }

    public HalfScreenAd tabTextColor(ColorStateList tabTextColor) {
        mSimpleListener.tabTextColor(tabTextColor);
        return this;
    }

    /**
     * This drawable receives the plugin's icon color filter on show and has it cleared on dismiss.
     */
    public HalfScreenAd tabIndicatorDrawable(Drawable tabIndicatorDrawable) {
        mSimpleListener.tabIndicatorDrawable(tabIndicatorDrawable);
        return this;
    }

    public HalfScreenAd scrollTabCollapseDrawable(Drawable collapseDrawable) {
        mSimpleListener.scrollTabCollapseDrawable(collapseDrawable);
        return this;
    }

    public HalfScreenAd overflowIconDrawable(Drawable overflowIconDrawable) {
        mSimpleListener.overflowIconDrawable(overflowIconDrawable);
        return this;
    }

    /**
     * Every item icon in this menu is tinted on show and untinted on dismiss.
     */
    public HalfScreenAd menu(Menu menu) {
        mSimpleListener.menu(menu);
        return this;
    }

    /**
     * DELEGATE_CLASS_NAME uses the binary name with $, which is the form a class loader needs for
     * a nested interface.
     */
    public interface OnShowListener{
        void onShow(Colors colors);

        String DELEGATE_CLASS_NAME = "com.oblalin.advertise.plugin.views.HalfScreenAd$OnShowListener";
    }

    public interface OnDismissListener{
        void onDismiss();

        String DELEGATE_CLASS_NAME = "com.oblalin.advertise.plugin.views.HalfScreenAd$OnDismissListener";
    }

    /**
     * Receives every call the plugin makes on the proxy. Only a method named onShow is forwarded;
     * any other method name returns null without doing anything.
     */
    private static class OnShowListenerInvocationHandler implements InvocationHandler{

        private OnShowListener mOnShowListener;

        OnShowListenerInvocationHandler(OnShowListener onShowListener) {
            this.mOnShowListener = onShowListener;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if("onShow".equals(method.getName())){
                // The first argument is the plugin's own colors object. It stays opaque and is
                // read only through the Colors wrapper.
                Object colorObject = args[0];
                Colors colors = new Colors(colorObject);
                mOnShowListener.onShow(colors);
            }
            return null;
        }
    }

    /**
     * Forwards a method named onDismiss to the wrapped listener, ignores its arguments, and
     * returns null for every call.
     */
    private static class OnDismissListenerInvocationHandler implements InvocationHandler{

        private OnDismissListener mOnDismissListener;

        OnDismissListenerInvocationHandler(OnDismissListener onDismissListener){
            mOnDismissListener = onDismissListener;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if("onDismiss".equals(method.getName())){
                mOnDismissListener.onDismiss();
            }
            return null;
        }
    }

    /**
     * Read-only view over the plugin's colors object. Each getter reflects into the plugin on
     * every call and caches nothing.
     */
    public static class Colors{

        /**
         * Resolves to the plugin class name followed by $Colors, the nested class on the plugin
         * side.
         */
        String DELEGATE_CLASS_NAME = HalfScreenAd.DELEGATE_CLASS_NAME + "$Colors";
        private Object mDelegate;

        Colors(Object colorsObject) {
            this.mDelegate = colorsObject;
        }

        public boolean isDark(){
            try {
                return (boolean) from(AdManager.getClassLoader(), DELEGATE_CLASS_NAME)
                        .method("isDark")
                        .invoke(mDelegate);
            } catch (Exception e) {
                AdManager.handleException(e);
                // Each getter falls back to a neutral value on failure: false, 0, or null.
                return false;
            }
        }

        public int getTitleTextColor(){
            try {
                return (int) from(AdManager.getClassLoader(), DELEGATE_CLASS_NAME)
                        .method("getTitleTextColor")
                        .invoke(mDelegate);
            } catch (Exception e) {
                AdManager.handleException(e);
                // A fallback of 0 is an int color whose alpha, red, green and blue are all zero.
                return 0;
            }
        }

        public ColorStateList getTabTextColorStateList(){
            try {
                return (ColorStateList) from(AdManager.getClassLoader(), DELEGATE_CLASS_NAME)
                        .method("getTabTextColorStateList")
                        .invoke(mDelegate);
            } catch (Exception e) {
                AdManager.handleException(e);
                return null;
            }
        }

        public ColorFilter getIconColorFilter(){
            try {
                return (ColorFilter) from(AdManager.getClassLoader(), DELEGATE_CLASS_NAME)
                        .method("getIconColorFilter")
                        .invoke(mDelegate);
            } catch (Exception e) {
                AdManager.handleException(e);
                return null;
            }
        }

    }

    /**
     * Proxies for both plugin listener interfaces call into this one object, which applies the
     * styling and then relays to the app listeners stored in it.
     */
    private static class SimpleListener implements OnShowListener, OnDismissListener{

        private AppCompatActivity mAppCompatActivity;
        private OnShowListener mOnShowListener;
        private OnDismissListener mOnDismissListener;
        private int mTitleTextColor;
        private ColorStateList mTabTextColor;
        private Drawable mTabIndicatorDrawable;
        private Drawable mScrollTabCollapseDrawable;
        private Drawable mOverflowIconDrawable;
        private Menu mMenu;

        SimpleListener(AppCompatActivity activity) {
            this.mAppCompatActivity = activity;
        }

        /**
         * Reads the icon filter once and applies it to each non-null registered drawable and to
         * the menu icons. The app listener is called last, so it sees the tinted state.
         */
        @Override
        public void onShow(Colors colors) {
            ColorFilter colorFilter = colors.getIconColorFilter();
            mAppCompatActivity.getSupportActionBar();

            if(mTabIndicatorDrawable != null){
                mTabIndicatorDrawable.setColorFilter(colorFilter);
            }

            if(mScrollTabCollapseDrawable != null){
                mScrollTabCollapseDrawable.setColorFilter(colorFilter);
            }

            if(mOverflowIconDrawable != null){
                mOverflowIconDrawable.setColorFilter(colorFilter);
            }

            setMenuIconColorFilter(colorFilter);

            if(mOnShowListener != null){
                mOnShowListener.onShow(colors);
            }
        }

        @Override
        public void onDismiss() {
            mAppCompatActivity.getSupportActionBar();

            if(mTabIndicatorDrawable != null){
                mTabIndicatorDrawable.setColorFilter(null);
            }

            if(mScrollTabCollapseDrawable != null){
                mScrollTabCollapseDrawable.setColorFilter(null);
            }

            if(mOverflowIconDrawable != null){
                mOverflowIconDrawable.setColorFilter(null);
            }

            setMenuIconColorFilter(null);

            if(mOnDismissListener != null){
                mOnDismissListener.onDismiss();
            }
        }

        /**
         * Walks menu positions 0 to size-1 and skips null items and items without icons. For a
         * three-item menu where only the second item lacks an icon, items 0 and 2 are tinted.
         * setIcon re-applies the same drawable so the item picks up the change.
         */
        private void setMenuIconColorFilter(ColorFilter colorFilter) {
            if(mMenu != null){
                int count = mMenu.size();
                for(int i = 0; i < count; i++){
                    MenuItem menuItem = mMenu.getItem(i);
                    if(menuItem == null){
                        continue;
                    }
                    Drawable drawable = menuItem.getIcon();
                    if(drawable != null){
                        drawable.setColorFilter(colorFilter);
                        menuItem.setIcon(drawable);
                    }
                }
            }
        }

        void titleTextColor(int titleTextColor){
            this.mTitleTextColor = titleTextColor;
        }

        void tabTextColor(ColorStateList tabTextColor){
            this.mTabTextColor = tabTextColor;
        }

        void tabIndicatorDrawable(Drawable tabIndicatorDrawable){
            this.mTabIndicatorDrawable = tabIndicatorDrawable;
        }

        void scrollTabCollapseDrawable(Drawable collapseDrawable){
            this.mScrollTabCollapseDrawable = collapseDrawable;
        }

        void overflowIconDrawable(Drawable overflowIconDrawable){
            this.mOverflowIconDrawable = overflowIconDrawable;
        }

        void menu(Menu menu){
            this.mMenu = menu;
        }

        /**
         * Accepts null, in which case onShow finishes its tinting and calls nothing further.
         */
        void onShowListener(OnShowListener onShowListener){
            this.mOnShowListener = onShowListener;
        }

        void onDismissListener(OnDismissListener onDismissListener){
            this.mOnDismissListener = onDismissListener;
        }
    }

}
