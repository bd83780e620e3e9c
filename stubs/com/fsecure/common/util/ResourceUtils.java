/* Stand-in for the maker's common library com.fsecure.common, which cannot be had: written from its callers in this project. */
package com.fsecure.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;

/**
 * Texts from the properties bundle "Resources" of a class's package. The forms without a class
 * read the bundle of the calling class's package. The "Default" forms give the non-localized
 * (root) text, the others the text for the default locale. Arguments go through MessageFormat.
 */
public final class ResourceUtils {
    private static final StackWalker WALKER = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE);

    private ResourceUtils() {
    }

    public static String getResourceString(String key) {
        return getString(callerClass(), key, null, Locale.getDefault());
    }

    public static String getResourceString(String key, Object[] args) {
        return getString(callerClass(), key, args, Locale.getDefault());
    }

    public static String getResourceString(Class owner, String key, Object[] args) {
        return getString(owner, key, args, Locale.getDefault());
    }

    public static String getDefaultResourceString(String key) {
        return getString(callerClass(), key, null, Locale.ROOT);
    }

    public static String getDefaultResourceString(String key, Object[] args) {
        return getString(callerClass(), key, args, Locale.ROOT);
    }

    public static String getDefaultResourceString(Class owner, String key, Object[] args) {
        return getString(owner, key, args, Locale.ROOT);
    }

    public static InputStream getResourceStream(Resource resource) {
        try {
            return resource.getInputStream();
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    /** A class path resource looked up relative to the owner class. */
    public static Resource classPathResource(Class owner, String name) {
        return new ClassPathResource(name, owner);
    }

    private static Class<?> callerClass() {
        return WALKER.walk(frames -> frames.map(StackWalker.StackFrame::getDeclaringClass)
                .filter(c -> c != ResourceUtils.class).findFirst()).get();
    }

    private static String getString(Class<?> owner, String key, Object[] args, Locale locale) {
        ResourceBundle bundle = ResourceBundle.getBundle(owner.getPackageName() + ".Resources", locale,
                owner.getClassLoader());
        String text = bundle.getString(key);
        return args == null ? text : MessageFormat.format(text, args);
    }
}
