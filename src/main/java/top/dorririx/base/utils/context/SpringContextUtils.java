/*
 * Keeps the ApplicationContext that Spring hands to this component in a static field, so that code
 * outside Spring beans can look up beans, messages, profiles and the startup time, or publish
 * events. Until Spring has created the component, the lookups return null, or 0 for the startup
 * date.
 */
package top.dorririx.base.utils.context;

import java.lang.annotation.Annotation;
import java.util.Locale;
import java.util.Map;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.ApplicationEvent;
import org.springframework.stereotype.Component;

/**
 * spring上下文工具类
 */
@Component
public class SpringContextUtils implements ApplicationContextAware {

    /**
     * Shared by every static method and written only by setApplicationContext.
     */
    private static ApplicationContext appContext;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        appContext = applicationContext;
    }

    /**
     * 获取Bean（按类型）
     */
    public static <T> T getBean(Class<T> clazz) {
        return appContext == null ? null : appContext.getBean(clazz);
    }

    /**
     * 获取Bean（按name，需强转）
     */
    public static Object getObject(String beanName) {
        return appContext == null ? null : appContext.getBean(beanName);
    }

    /**
     * 获取Bean（按名称和类型）
     */
    public static <T> T getBean(String beanName, Class<T> clazz) {
        return appContext == null ? null : appContext.getBean(beanName, clazz);
    }

    /**
     * 获取类带注解的Bean
     */
    public static Map<String, Object> getBeansWithAnnotation(Class<? extends Annotation> clazz) {
        return appContext == null ? null : appContext.getBeansWithAnnotation(clazz);
    }

    /**
     * 获取i18n信息
     */
    public static String getMessage(String code) {
        // Resolves with no arguments in the JVM's default locale, not the request's; an unknown
        // code makes Spring throw NoSuchMessageException.
        return appContext == null ? null : appContext.getMessage(code, null, Locale.getDefault());
    }

    /**
     * 获取环境
     */
    public static String[] getActiveProfiles() {
        return appContext == null ? null : appContext.getEnvironment().getActiveProfiles();
    }

    /**
     * 获取上下文初始化时间
     */
    public static long getStartupDate() {
        return appContext == null ? 0L : appContext.getStartupDate();
    }

    /**
     * 发布事件
     */
    public static void publishEvent(ApplicationEvent event) {
        // Unlike the other methods this has no null guard, so the context must be set before it is
        // called.
        appContext.publishEvent(event);
    }

}
