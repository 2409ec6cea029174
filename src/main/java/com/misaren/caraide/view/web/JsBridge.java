/*
 * Exposes public static Java methods to JavaScript in a WebView through a prompt-based protocol.
 * The constructor scans a class for methods whose first parameter is WebView. It registers each
 * one under its name plus one letter per remaining parameter type, and builds a script that
 * defines window.<objectName> with a function for each name. A JS call sends JSON {method, types,
 * args} through prompt(). Whatever receives that prompt must pass the text to call and return its
 * JSON {code, result} string, which the script parses, throwing when code is not 200.
 */
package com.misaren.caraide.view.web;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.google.gson.Gson;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsBridge {
    private static final String TAG = "JsCallJava";
    /**
     * The result is placed into the JSON unquoted, so buildResult must already have turned it into
     * valid JSON text.
     */
    private static final String RESULT_FORMAT = "{\"code\": %d, \"result\": %s}";

    private String objectName;
    private String injectionScript;
    private Gson gson;

    /**
     * Maps keys such as "show_S_N" to their Method. The key is built the same way from the Java
     * signature in buildMethodKey and from the JS argument types in call.
     */
    private HashMap<String, Method> methodMap;

    /**
     * @param objectName 注入到 window 的对象名
     * @param methodSign 提供 public static 方法给 js 调用的类
     */
    public JsBridge(String objectName, Class methodSign) {
        try {
            // If the name is empty, the exception is caught below, so injectionScript stays null.
            if (TextUtils.isEmpty(objectName))
                throw new Exception("injected name can not be null");

            this.objectName = objectName;
            this.methodMap = new HashMap<>();

            Method[] methods = methodSign.getDeclaredMethods();
            StringBuilder script = new StringBuilder();
            // Defines an object a with a queue of JS callbacks. a.callback(index, keep, ...args)
            // applies queue[index] to the remaining args and deletes that entry unless keep is
            // truthy.
            script.append("javascript:(function(b){console.log(\"")
                    .append(this.objectName)
                    .append(" initialization begin\");var a={queue:[],callback:function(){var d=Array.prototype.slice.call(arguments,0);var c=d.shift();var e=d.shift();this.queue[c].apply(this,d);if(!e){delete this.queue[c]}}};");

            for (Method method : methods) {
                // The modifiers must equal PUBLIC|STATIC exactly, so, for example, a public static
                // synchronized method is skipped.
                if (method.getModifiers() != (Modifier.PUBLIC | Modifier.STATIC)) {  // public static 方法才会被调用
                    continue;
                }

                // 生成方法签名
                String sign = this.buildMethodKey(method);
                if (sign != null) {
                    this.methodMap.put(sign, method);
                    // Chains assignments, so for methods foo and bar the script reads
                    // "a.foo=a.bar=function(){...}" and every name shares the single generic
                    // function appended next.
                    script.append(String.format("a.%s=", method.getName()));
                }
            }

            // The generic function takes the method name as its first argument and records typeof
            // for each other argument. It stores function arguments in a.queue, replacing each
            // with its index, then posts the JSON through prompt. The forEach then wraps every
            // function except callback, so window.name.foo(x) runs as a.foo("foo", x).
            script.append("function(){var f=Array.prototype.slice.call(arguments,0);if(f.length<1){throw\"").append(this.objectName).append(" call error, message:miss method name\"}var e=[];for(var h=1;h<f.length;h++){var c=f[h];var j=typeof c;e[e.length]=j;if(j==\"function\"){var d=a.queue.length;a.queue[d]=c;f[h]=d}}var g=JSON.parse(prompt(JSON.stringify({method:f.shift(),types:e,args:f})));if(g.code!=200){throw\"").append(this.objectName).append(" call error, code:\"+g.code+\", message:\"+g.result}return g.result};Object.getOwnPropertyNames(a).forEach(function(d){var c=a[d];if(typeof c===\"function\"&&d!==\"callback\"){a[d]=function(){return c.apply(a,[d].concat(Array.prototype.slice.call(arguments,0)))}}});b.");
            script.append(this.objectName).append("=a;console.log(\"").append(this.objectName).append(" initialization end\")})(window);");
            this.injectionScript = script.toString();
        } catch (Exception e) {
            Log.e(TAG, "init js error:" + e.getMessage());
        }
    }

    private String buildMethodKey(Method method) {
        String methodKey = method.getName();
        Class[] parameters = method.getParameterTypes();
        int size = parameters.length;

        // Example: show(WebView, String, int, JsCallback) gets the key "show_S_N_F". A method
        // without a leading WebView gets no key and is not exposed.
        if (size >= 1 && parameters[0] == WebView.class) {
            for (int k = 1; k < size; ++k) {
                Class parameter = parameters[k];
                if (parameter == String.class) {
                    methodKey += "_S";
                } else if (parameter == Integer.TYPE || parameter == Long.TYPE
                        || parameter == Float.TYPE || parameter == Double.TYPE) {
                    methodKey += "_N";
                } else if (parameter == Boolean.TYPE) {
                    methodKey += "_B";
                } else if (parameter == JSONObject.class) {
                    methodKey += "_O";
                } else if (parameter == JsCallback.class) {
                    methodKey += "_F";
                } else {
                    // The JS side sends _P for any typeof not listed, for instance "undefined", so
                    // such a value can only match a parameter of another Java type.
                    methodKey += "_P";
                }
            }
        } else {
            Log.w(TAG, "method(" + methodKey + ") must use webview to be first parameter, will be pass");
            return null;
        }

        return methodKey;
    }

    public String getInjectionScript() {
        return this.injectionScript;
    }

    public String call(WebView webView, String methodInfo) {
        if (TextUtils.isEmpty(methodInfo)) {
            // An empty request is answered with code 500, which makes the script throw.
            return this.buildResult(methodInfo, 500, "call data empty");
        } else {
            try {
                Object[] downArgs;
                JSONObject jsonData = new JSONObject(methodInfo);
                String method = jsonData.getString("method");
                JSONArray types = jsonData.getJSONArray("types");
                JSONArray nativeArgs = jsonData.getJSONArray("args");
                int parameterSize = types.length();
                int integerParameterCount = 0;
                int k;

                // Slot 0 is always the WebView, so JS argument k goes into slot k+1.
                downArgs = new Object[parameterSize + 1];
                downArgs[0] = webView;
                for (k = 0; k < parameterSize; ++k) {
                    String parameter = types.optString(k);
                    if ("string".equals(parameter)) {
                        method += "_S";
                        downArgs[k + 1] = nativeArgs.isNull(k) ? null : nativeArgs.getString(k);
                    } else if ("number".equals(parameter)) {
                        method += "_N";
                        // 数字参数的位置按十进制逐位记录，找到方法后再按实际类型转换
                        integerParameterCount = integerParameterCount * 10 + k + 1;
                    } else if ("boolean".equals(parameter)) {
                        method += "_B";
                        downArgs[k + 1] = nativeArgs.getBoolean(k);
                    } else if ("object".equals(parameter)) {
                        method += "_O";
                        downArgs[k + 1] = nativeArgs.isNull(k) ? null : nativeArgs.getJSONObject(k);
                    } else if ("function".equals(parameter)) {
                        method += "_F";
                        // The number the script sent is the function's queue index. JsCallback
                        // gets that index with objectName so it can reach the same queue entry.
                        downArgs[k + 1] = new JsCallback(webView, objectName, nativeArgs.getInt(k));
                    } else {
                        method += "_P";
                    }
                }

                Method methodObject = this.methodMap.get(method);
                if (methodObject != null) {
                    if (integerParameterCount > 0) {
                        Class[] parameters = methodObject.getParameterTypes();

                        int offsite;
                        while (integerParameterCount > 0) {
                            // Takes the last decimal digit, so 13 yields 3 and then, after the
                            // division below, 1. Each digit is a downArgs slot; the JS index is
                            // one less.
                            offsite = integerParameterCount - 10 * (integerParameterCount / 10);
                            if (parameters[offsite] == Integer.TYPE) {
                                downArgs[offsite] = nativeArgs.getInt(offsite - 1);
                            } else if (parameters[offsite] == Long.TYPE) {
                                // Long is parsed from the string form rather than read through
                                // getDouble.
                                downArgs[offsite] = Long.parseLong(nativeArgs.getString(offsite - 1));
                            } else if (parameters[offsite] == Float.TYPE) {
                                downArgs[offsite] = (float) nativeArgs.getDouble(offsite - 1);
                            } else {
                                downArgs[offsite] = nativeArgs.getDouble(offsite - 1);
                            }

                            integerParameterCount /= 10;
                        }
                    }

                    // The receiver is null because only static methods were registered.
                    Object returnValue = methodObject.invoke(null, downArgs);
                    return this.buildResult(methodInfo, 200, returnValue);
                } else {
                    return this.buildResult(methodInfo, 500, "not found method(" + method + ") with valid parameters");
                }
            } catch (Exception e) {
                // Reflection wraps exceptions thrown by the invoked method, so the cause's message
                // is reported when there is one.
                return e.getCause() != null ?
                        this.buildResult(methodInfo, 500, "method execute error:" + e.getCause().getMessage()) :
                        this.buildResult(methodInfo, 500, "method execute error:" + e.getMessage());
            }
        }
    }

    private String buildResult(String methodInfo, int code, Object retValue) {
        String retValueString;
        // Strings are quoted and escaped. Boxed numbers, booleans and JSONObject are emitted as
        // their toString, which is JSON. Anything else is serialized by a Gson instance created on
        // first use.
        if (retValue == null) {
            retValueString = "null";
        } else if (retValue instanceof String) {
            retValueString = JSONObject.quote((String) retValue);
        } else if (retValue instanceof Integer || retValue instanceof Long || retValue instanceof Boolean
                || retValue instanceof Float || retValue instanceof Double || retValue instanceof JSONObject) {
            retValueString = String.valueOf(retValue);
        } else {
            if (this.gson == null) {
                this.gson = new Gson();
            }
            retValueString = this.gson.toJson(retValue);
        }

        String result = String.format(RESULT_FORMAT, code, retValueString);
        Log.d(TAG, this.objectName + " call json: " + methodInfo + " result:" + result);
        return result;
    }
}
