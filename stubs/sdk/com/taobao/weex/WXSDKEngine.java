// Stand-in for Weex's WXSDKEngine: the module registry, and the host's side of a page calling a module method.
package com.taobao.weex;

import android.os.Handler;
import android.os.Looper;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class WXSDKEngine {
    private static final Map<String, Class<? extends WXModule>> modules = new HashMap<>();

    public static void registerModule(String name, Class<? extends WXModule> moduleClass) {
        modules.put(name, moduleClass);
    }

    /**
     * Calls a registered module's @JSMethod method as a page would: a new module instance, the
     * method found by name and argument count, run on the main thread when it asks for the UI thread.
     */
    public static void callModuleMethod(String module, String method, final Object... args) {
        Class<? extends WXModule> moduleClass = modules.get(module);
        if (moduleClass == null) {
            throw new IllegalArgumentException("No Weex module " + module);
        }
        for (final Method m : moduleClass.getMethods()) {
            JSMethod js = m.getAnnotation(JSMethod.class);
            if (js != null && m.getName().equals(method) && m.getParameterTypes().length == args.length) {
                try {
                    final WXModule instance = moduleClass.getConstructor().newInstance();
                    Runnable call = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                m.invoke(instance, args);
                            } catch (IllegalAccessException | InvocationTargetException e) {
                                throw new RuntimeException(e);
                            }
                        }
                    };
                    if (js.uiThread()) {
                        new Handler(Looper.getMainLooper()).post(call);
                    } else {
                        call.run();
                    }
                    return;
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        throw new IllegalArgumentException("No @JSMethod " + method + " with " + args.length + " arguments in " + module);
    }
}
