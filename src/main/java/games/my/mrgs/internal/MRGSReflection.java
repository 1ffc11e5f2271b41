/*
 * Loads classes by name and, through reflection, creates objects, calls public methods and reads
 * or writes fields without compile-time links to those classes. Every class lookup goes through
 * ReflectionCache, which keeps each class found by Class.forName in a shared table keyed by name.
 * Failures are logged through MRGSLog and end in a null result, or in a RuntimeException when
 * THROW_EXCEPTIONS is set. Instance holds an object made by the create methods so that methods can
 * be called on it later, and it stays usable even when creation failed.
 */
package games.my.mrgs.internal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import games.my.mrgs.MRGSLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Map;

public class MRGSReflection {
    // no object creation
    private MRGSReflection() {
    }

    /**
     * Holds one target object, set by a constructor or a create method; when creation failed it
     * holds null, and invokeMethod then logs and returns null instead of throwing.
     */
    public static class Instance {
        private Object mInstance = null;

        public Instance() {
        }

        public Instance(Object instance) {
            mInstance = instance;
        }

        private void create(Class<?> clazz) throws IllegalAccessException, InstantiationException {
            mInstance = clazz.newInstance();
        }

        /**
         * getConstructor finds only a public constructor whose parameter types match types exactly
         * and in order.
         */
        private void create(Class<?> clazz, Class<?>[] types, Object... args)
                throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, InstantiationException {
            Constructor<?> constructor = clazz.getConstructor(types);
            mInstance = constructor.newInstance(args);
        }

        /**
         * Unlike create, getDeclaredConstructor also finds a private or protected no-argument
         * constructor, and setAccessible(true) lets newInstance call it.
         */
        private void createDeclared(Class<?> clazz) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);

            mInstance = constructor.newInstance();
        }

        @Nullable
        public Object getOriginalInstance() {
            return mInstance;
        }

        /**
         * An empty types array and an empty varargs array pass the count check, so this calls a
         * public method with no parameters.
         */
        public Object invokeMethod(String name) {
            return invokeMethod(name, new Class[0]);
        }

        public Object invokeMethod(String name, Class<?>[] types, Object... args) {
            // The check runs before the try, so a mismatch throws whatever THROW_EXCEPTIONS says;
            // for example two types with one argument fail here. A caller passing null args skips
            // the check.
            if (args != null && types.length != args.length) {
                throw new RuntimeException(String.format("Number of passed types (%d) does not match number of passed arguments (%d)", types.length, args.length));
            }

            if (mInstance == null) {
                MRGSLog.error("[REFLECTION] Cannot call dynamic method " + name + " on null-object");
                return null;
            }

            try {
                // getMethod sees only public methods, inherited ones included; a missing method or
                // an exception thrown by the target lands in the catch below.
                Method method = mInstance.getClass().getMethod(name, types);
                return method.invoke(mInstance, args);
            } catch (Exception e) {
                MRGSLog.error("[REFLECTION] Fail to invoke dynamic method " + mInstance.getClass().getName() + "." + name + " via reflection", e);
                if (THROW_EXCEPTIONS) {
                    throw new RuntimeException(e);
                }
            }

            return null;
        }
    }

    /** helper for avoiding using "new Class[]" in reflection arguments */
    public static Object invokeDynamicMethod(Object instance, String name) {
        return invokeDynamicMethod(instance, name, new Class[0]);
    }

    /**
     * A null instance makes getClass throw inside the try, so it is logged by the branch without a
     * class name and returns null unless THROW_EXCEPTIONS is set.
     */
    public static Object invokeDynamicMethod(Object instance, String name, Class[] types, Object... args) {
        if (args != null && types.length != args.length) {
            throw new RuntimeException(String.format("Number of passed types (%d) does not match number of passed arguments (%d)", types.length, args.length));
        }

        try {
            Method method = instance.getClass().getMethod(name, types);
            return method.invoke(instance, args);
        } catch (Exception e) {
            if (instance != null) {
                MRGSLog.error("[REFLECTION] Fail to invoke dynamic method " + instance.getClass().getName() + "."+ name + " via reflection", e);
            } else {
                MRGSLog.error("[REFLECTION] Fail to invoke dynamic method via reflection", e);
            }
            if (THROW_EXCEPTIONS) {
                throw new RuntimeException(e);
            }
        }

        return null;
    }

    /** helper for avoiding using "new Class[]" in reflection arguments */
    public static void invokeStaticMethod(String className, String name) {
        invokeStaticMethod(className, name, new Class[0]);
    }

    /**
     * invoke with a null receiver works only for static methods; the result is dropped, so use
     * invokeStaticMethodWithResult when the value is needed.
     */
    public static void invokeStaticMethod(String className, String name, Class<?>[] types, Object... args) {
        if (args != null && types.length != args.length) {
            throw new RuntimeException(String.format("Number of passed types (%d) does not match number of passed arguments (%d)", types.length, args.length));
        }

        try {
            Class<?> clazz = ReflectionCache.getClass(className);
            Method method = clazz.getMethod(name, types);
            method.invoke(null, args);
        } catch (Exception e) {
            MRGSLog.error("[REFLECTION] Fail to invoke static method " + className + "." + name + " via reflection", e);
            if (THROW_EXCEPTIONS) {
                throw new RuntimeException(e);
            }
        }
    }

    /** helper for avoiding using "new Class[]" in reflection argumetns */
    public static Object invokeStaticMethodWithResult(String className, String name) {
        return invokeStaticMethodWithResult(className, name, new Class[0]);
    }

    public static Object invokeStaticMethodWithResult(String className, String name, Class<?>[] types, Object... args) {
        if (args != null && types.length != args.length) {
            throw new RuntimeException(String.format("Number of passed types (%d) does not match number of passed arguments (%d)", types.length, args.length));
        }

        try {
            Class<?> clazz = ReflectionCache.getClass(className);
            Method method = clazz.getMethod(name, types);
            return method.invoke(null, args);
        } catch (Exception e) {
            MRGSLog.error("[REFLECTION] Fail to invoke static method " + className + "." + name + " via reflection", e);
            if (THROW_EXCEPTIONS) {
                throw new RuntimeException(e);
            }
        }

        return null;
    }

    /**
     * Never returns null; on failure the Instance wraps null, so check getOriginalInstance before
     * relying on it.
     */
    public static Instance createDeclaredInstance(String className) {
        Instance instance = new Instance();
        try {
            instance.createDeclared(ReflectionCache.getClass(className));
        } catch (Exception e) {
            MRGSLog.error("[REFLECTION] Fail to create instance of class " + className + " via reflection", e);
            if (THROW_EXCEPTIONS) {
                throw new RuntimeException(e);
            }
        }

        return instance;
    }

    /**
     * Needs a no-argument constructor the caller may access, unlike createDeclaredInstance; on
     * failure the Instance wraps null.
     */
    @NonNull
    public static Instance createInstance(String className) {
        Instance instance = new Instance();
        try {
            instance.create(ReflectionCache.getClass(className));
        } catch (Exception e) {
            MRGSLog.error("[REFLECTION] Fail to create instance of class " + className + " via reflection", e);
            if (THROW_EXCEPTIONS) {
                throw new RuntimeException(e);
            }
        }

        return instance;
    }

    /**
     * types and args reach Constructor.newInstance without a count check, so a mismatch fails
     * there and is logged like any other creation error.
     */
    public static Instance createInstance(String className, Class<?>[] types, Object... args) {
        Instance instance = new Instance();
        try {
            instance.create(ReflectionCache.getClass(className), types, args);
        } catch (Exception e) {
            MRGSLog.error("[REFLECTION] Fail to create instance of class " + className + " via reflection", e);
            if (THROW_EXCEPTIONS) {
                throw new RuntimeException(e);
            }
        }

        return instance;

    }

    /**
     * Matches Enum.name, the declared constant name, not toString; returns null when the class is
     * not an enum or nothing matches, e.g. "RED" on an enum with only BLUE.
     */
    public static Object getEnumValue(String className, String name) {
        try {
            Class<?> clazz = ReflectionCache.getClass(className);
            if (!clazz.isEnum()) {
                return null;
            }

            for (Object value : clazz.getEnumConstants()) {
                if (((Enum)value).name().equals(name)) {
                    return value;
                }
            }
        } catch (Exception e) {
            MRGSLog.error("[REFLECTION] Fail to get enum value " + className + "."+ name + " via reflection", e);
            if (THROW_EXCEPTIONS) {
                throw new RuntimeException(e);
            }
        }

        return null;
    }

    public static Object getStaticField(String className, String fieldName) {
        try {
            Class<?> clazz = ReflectionCache.getClass(className);
            return clazz.getField(fieldName).get(null);
        } catch (Exception e) {
            MRGSLog.error("[REFLECTION] Fail to get static field " + className + "." + fieldName + " via reflection", e);
            if (THROW_EXCEPTIONS) {
                throw new RuntimeException(e);
            }
        }

        return null;
    }

    /**
     * Reads a field of any visibility, but getDeclaredField searches only the runtime class, not
     * its superclasses. Every Throwable is swallowed whatever THROW_EXCEPTIONS says, and the cast
     * is unchecked, so a wrong T shows up as a ClassCastException at the caller.
     */
    public static <T> T getField(@NonNull Object clazz, @NonNull String name) {
        try {
            Field field = clazz.getClass().getDeclaredField(name);
            field.setAccessible(true);
            //noinspection unchecked
            return (T) field.get(clazz);
        } catch (Throwable e) {
            e.printStackTrace();
            MRGSLog.error("[REFLECTION] Fail get field " + clazz.getClass().getName() + "." + name + " via reflection", e);
        }
        return null;
    }

    /**
     * ClassNotFoundException quietly means false; any other Throwable, such as one raised while
     * Class.forName initialises the class, is logged and also gives false.
     */
    public static boolean isClassExists(String className) {
        try {
            ReflectionCache.getClass(className);
            return true;
        } catch (ClassNotFoundException ignored) {
        }catch (Throwable throwable){
            MRGSLog.error("MRGSReflection isClassExists error: " + throwable.getMessage());
        }
        return false;
    }

    public static void setStaticField(String className, String fieldName, Object value) {
        try {
            Class<?> clazz = ReflectionCache.getClass(className);
            // Only public fields are found; writing a final field or a value of the wrong type
            // fails and is logged below.
            Field field = clazz.getField(fieldName);
            field.set(null, value);
        } catch (Exception e) {
            MRGSLog.error("[REFLECTION] Fail to set static field " + className + "." + fieldName + " via reflection", e);
            if (THROW_EXCEPTIONS) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Package-private switch read by every catch block except those in getField and isClassExists;
     * when true, caught exceptions are rethrown wrapped in RuntimeException after logging.
     */
    static boolean THROW_EXCEPTIONS = false;

    /**
     * Process-wide cache of classes by name; entries are never removed, so a hit skips
     * Class.forName.
     */
    public static class ReflectionCache {
        public static Class<?> getClass(String name) throws ClassNotFoundException {
            // Hashtable rejects null keys, so a null name throws NullPointerException here, which
            // the callers' catch blocks handle.
            if (CLASS_CACHE.containsKey(name)) {
                return CLASS_CACHE.get(name);
            } else {
                Class<?> clazz = Class.forName(name);
                CLASS_CACHE.put(name, clazz);
                return clazz;
            }
        }

        private final static Map<String, Class> CLASS_CACHE = new Hashtable<>();
    }
}
