/*
 * Wraps Activity and Fragment onCreate and onDestroy, every method named onClick, onItemClick or
 * onBackClick, and methods annotated Throttle or TimeConsume with AspectJ around advice. Page and
 * click advice report the executing object's class name, plus a view's resource entry name for
 * clicks, to UiHookDispatcher and then run the original method. Throttle advice may skip the
 * target call entirely, and TimeConsume advice logs how long the call took. One instance is built
 * in the static initializer and handed out by aspectOf.
 */
package com.huawei.hwmfoundation.hook.uiHook;

import android.content.res.Resources;
import android.util.Log;
import android.view.View;

import com.huawei.hwmfoundation.hook.annotation.TimeConsume;
import com.huawei.hwmfoundation.utils.throttle.ThrottleUtil;
import com.huawei.hwmlogger.HCLog;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;

/**
 * 埋点横切面
 */

@Aspect
public class UiHook {
    private static final String TAG = "TrackPointAspect";

    /**
     * 页面打开
     */
    @Pointcut("execution(* android.app.Activity+.onCreate(..))")
    public void activityOnCreatePointcut() {

    }

    /**
     * 页面关闭
     */
    @Pointcut("execution(* android.app.Activity+.onDestroy(..))")
    public void activityOnDestroyPointcut() {

    }

    /**
     * The trailing + matches android.app.Fragment and every subclass, and (..) matches onCreate
     * with any parameter list.
     */
    @Pointcut("execution(* android.app.Fragment+.onCreate(..))")
    public void fragmentOnCreatePointcut() {

    }

    @Pointcut("execution(* android.app.Fragment+.onDestroy(..))")
    public void fragmentOnDestroyPointcut() {
    }

    /**
     * The support-library Fragment is a separate type hierarchy from the framework Fragment, so it
     * needs its own pointcut.
     */
    @Pointcut("execution(* android.support.v4.app.Fragment+.onCreate(..))")
    public void fragmentV4OnCreatePointcut() {

    }

    @Pointcut("execution(* android.support.v4.app.Fragment+.onDestroy(..))")
    public void fragmentV4OnDestroyPointcut() {
    }

    @Pointcut("execution(* com.huawei.hwmtv.view.fragment.BaseFragment+.onCreate(..))")
    public void fragmentBaseOnCreatePointcut() {

    }

    @Pointcut("execution(* com.huawei.hwmtv.view.fragment.BaseFragment+.onDestroy(..))")
    public void fragmentBaseOnDestroyPointcut() {
    }

    /**
     * 按钮点击
     */
    @Pointcut("execution(* onClick(..))")
    public void viewClickPointcut() {

    }

    /**
     * 列表点击
     */
    @Pointcut("execution(* onItemClick(..))")
    public void viewItemClickPointcut() {

    }

    /**
     * 返回按钮
     */
    @Pointcut("execution(* onBackClick(..))")
    public void viewBackClickPointcut() {
    }

    /**
     * Because the pointcuts are joined with ||, a join point matched by several of them still runs
     * this advice once. The start event is sent before proceed, so listeners see it before the
     * page's own onCreate body runs.
     */
    @Around("activityOnCreatePointcut() || fragmentOnCreatePointcut() || fragmentV4OnCreatePointcut() || fragmentBaseOnCreatePointcut() ")
    public Object aroundJoinPageOpenPoint(ProceedingJoinPoint joinPoint) throws Throwable {
        if (joinPoint == null) {
            return null;
        }
        // The name is the runtime class of the instance, so a subclass such as a concrete Activity
        // is reported rather than android.app.Activity.
        UiHookDispatcher.dispatchPageStart(joinPoint.getThis().getClass().getName());
        Object result = joinPoint.proceed();
        return result;
    }

    /**
     * The close event is sent before the onDestroy body runs, and exceptions from that body
     * propagate unchanged through proceed.
     */
    @Around("activityOnDestroyPointcut() || fragmentOnDestroyPointcut() || fragmentV4OnDestroyPointcut() || fragmentBaseOnDestroyPointcut()")
    public Object aroundJoinPageClosePoint(ProceedingJoinPoint joinPoint) throws Throwable {
        if (joinPoint == null) {
            return null;
        }
        UiHookDispatcher.dispatchPageClose(joinPoint.getThis().getClass().getName());
        Object result = joinPoint.proceed();
        return result;
    }


    /**
     * Matching is by method name alone, so any woven method called onClick, onItemClick or
     * onBackClick is wrapped, whatever its class or parameters.
     */
    @Around("viewClickPointcut() || viewItemClickPointcut() || viewBackClickPointcut()")
    public Object aroundJoinClickPoint(ProceedingJoinPoint joinPoint) throws Throwable {
        if (joinPoint == null) {
            return null;
        }
        // getThis returns null for a static method, so the page name then stays empty.
        Object object = joinPoint.getThis();
        String pageName = "";
        if (object != null) {
            pageName = object.getClass().getName();
        }
        Object[] args = joinPoint.getArgs();
        String clickId = null;
        // onItemClick(AdapterView, View, int, long) passes an AdapterView first, which is a View,
        // so the list's id is reported rather than the row's.
        if ((args.length >= 1) && (args[0] instanceof View)) {
            View view = (View) args[0];
            int viewId = view.getId();
            try {
                // A view without a resource id, such as View.NO_ID, makes this throw
                // NotFoundException; no click is dispatched, but the handler below still runs.
                clickId = view.getResources().getResourceEntryName(viewId);
                UiHookDispatcher.dispatchViewClick(pageName, clickId);

            } catch (Resources.NotFoundException e) {
                HCLog.e(TAG, "viewClick " + e.toString());
            }
        }
        // The click is reported before the handler runs, so it is counted even if the handler then
        // throws.
        Object result = joinPoint.proceed();

        return result;
    }

    /**
     * 切点函数
     */
    @Pointcut("execution(@com.huawei.hwmfoundation.hook.annotation.Throttle * *(..))")
    public void ThrottleClick() {
    }

    //节流点击事件
    //需要供拦截的目标对象方法,特定注解类型的方法
    //环绕通知,围绕着方法执行,程序可以在目标方法执行的前后实现自定义的行为,灵活的实现想要的功能
    @Around("ThrottleClick()")
    public Object throttleClickAround(ProceedingJoinPoint joinPoint) throws Throwable {
        if (joinPoint == null) {
            return null;
        }
        //方法信息的静态部分
        MethodSignature signature = (MethodSignature) joinPoint.getSignature();
        // Class and method names are joined with no separator, so "com.a.B" and "onClick" give
        // "com.a.BonClick". The key is per method, so all instances of one class share it.
        String funName = signature.getDeclaringType().getName() + signature.getName();
        //整个过程中，设置快点的标记位，当方法调用后进行判断，违反规则的中断
        if (ThrottleUtil.isInvalideEvent(funName)) {
            // The target body is not run and the caller receives null.
            return null;//抛弃当前函数
        }
        Object result = joinPoint.proceed(); //通过ProceedingJoinPoint采取调用拦截的目标对象方法
        return result;
    }

    /**
     * 切点函数
     */
    @Pointcut("execution(@com.huawei.hwmfoundation.hook.annotation.TimeConsume * *(..))")
    public void TimeConsumeBehavior() {
    }

    //需要供拦截的目标对象方法,特定注解类型的方法
    //环绕通知,围绕着方法执行,程序可以在目标方法执行的前后实现自定义的行为,灵活的实现想要的功能
    @Around("TimeConsumeBehavior()")
    public Object wavePointcutAround(ProceedingJoinPoint joinPoint) throws Throwable {
        if (joinPoint == null) {
            return null;
        }
        //方法信息的静态部分
        MethodSignature signature = (MethodSignature) joinPoint.getSignature();
        //拿到是哪个类哪个方法耗时
        //signature.getDeclaringType()：获取声明该方法的类
        //signature.getDeclaringType().getSimpleName()：获取该类的简称
        String className = signature.getDeclaringType().getSimpleName();
        //获取方法名
        String funName = signature.getName();
        //获取这个类里面的这个方法的注解
        //signature.getMethod()：获取其方法
        //signature.getMethod().getAnnotation(TimeConsume.class):获取此方法得注解
        //.value()就是默认注解参数：value()
        String funDesc = signature.getMethod().getAnnotation(TimeConsume.class).value();
        //方法开始执行的时间:毫秒
        long beginTime = System.currentTimeMillis();
        // Timing wraps only proceed; if the target throws, the exception leaves here and nothing
        // is logged.
        Object result = joinPoint.proceed(); //通过ProceedingJoinPoint采取调用拦截的目标对象方法
        //方法执行结束的时间:毫秒
        long endTime = System.currentTimeMillis();
        // The simple class name is used, so a 35 ms call to init in com.x.MainActivity logs
        // MainActivity, init, the annotation's value and 35. It goes through android Log at error
        // level, not HCLog.
        Log.e(TAG, String.format("%s类中%s方法执行%s功能,耗时：%dms", className, funName, funDesc, (endTime - beginTime)));
        return result;
    }

    /**
     * 实例化切面
     */
    public static UiHook perSingletonInstance = null;

    /**
     * 实例化失败的原因
     */
    private static Throwable initFailureCause;

    /**
     * 创建切面单例
     */
    private static void postClinit() {
        perSingletonInstance = new UiHook();
    }

    static {
        // The failure is stored rather than rethrown, so loading the class still succeeds and
        // aspectOf can report the cause later.
        try {
            postClinit();
        } catch (Throwable throwable) {
            initFailureCause = throwable;
        }
    }

    /**
     * 获取切面实例
     */
    public static UiHook aspectOf() {
        if (perSingletonInstance == null) {
            // The stored cause is attached, so the exception shows why the instance could not be
            // created.
            throw new NoAspectBoundException("com.huawei.hwmfoundation.hook.uiHook.UiHook", initFailureCause);
        }
        return perSingletonInstance;
    }

    /**
     * 知道是否有这个方面
     */
    public static boolean hasAspect() {
        return perSingletonInstance != null;
    }

}
