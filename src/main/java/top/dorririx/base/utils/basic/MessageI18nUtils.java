/*
 * Resolves localized messages from the Spring MessageSource bean, which is fetched from the
 * application context on every call. These methods therefore work only once that context is
 * available. One overload uses the locale bound to the current thread through LocaleContextHolder,
 * the other an explicit locale; args fill the {0}, {1} placeholders in the message text.
 */
package top.dorririx.base.utils.basic;

import java.util.Locale;

import org.springframework.context.MessageSource;
import org.springframework.context.i18n.LocaleContextHolder;

import top.dorririx.base.utils.context.SpringContextUtils;

/*
 * 国际化消息获取工具类
 **/

public class MessageI18nUtils {
    /**
     *
     * 获取国际化消息，根据当前语言环境获取消息
     * @param msgKey  文件键消息名称
     * @param args  文件消息中的占位符
     * @return
     */
    public static String message(String msgKey, Object... args) {
        MessageSource messageSource = SpringContextUtils.getBean(MessageSource.class);
        Locale locale = LocaleContextHolder.getLocale();
        // Spring's getMessage throws NoSuchMessageException when the key has no message for this
        // locale.
        return messageSource.getMessage(msgKey, args, locale);
    }

    /**
     * 提供方法独立获取Locale信息
     * @return
     */
    public static Locale getCurrentLocale() {
        return LocaleContextHolder.getLocale();
    }

    /**
     * 按指定的语言环境获取国际化消息
     * @param msgKey
     * @param locale
     * @param args
     * @return
     */
    public static String message(String msgKey,Locale locale, Object... args) {
        MessageSource messageSource = SpringContextUtils.getBean(MessageSource.class);
        return messageSource.getMessage(msgKey, args, locale);
    }
}
