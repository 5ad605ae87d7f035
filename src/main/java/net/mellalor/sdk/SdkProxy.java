/*
 * Base for SDK adapters. Game calls arrive by name and are dispatched by reflection to subclass
 * methods that take (Activity, String). Results go back through SDK.sendToGame as JSON objects
 * tagged with the adapter's name and id. Invoke resolves and caches the Method, then either calls
 * it directly or, for RunOnUiThread methods called off the main thread, posts a RunMethod or
 * RunMethodReturn to the UI thread. The id and name are looked up through SDK, and Dispose clears
 * the cached id. Subclasses update mInitStatus, and mConfig holds whatever setConfig last
 * received.
 */
package net.mellalor.sdk;

import android.app.Activity;
import android.util.Log;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Method;
import java.util.HashMap;

import net.mellalor.util.JsonNode;
import net.mellalor.util.JsonTable;

public abstract class SdkProxy implements ISdkProxy {
	private String mSdkName = null;
	private int mSdkId = -1;
	/**
	 * Signature every invocable method must match; a method with any other parameter list is
	 * reported as not found by Invoke.
	 */
	protected final static Class [] mArgClass = new Class[]{Activity.class, String.class};
	private final static String CLIENT_SUFFIX="[ADR]";//支付扩展参数的后缀
	/**
	 * volatile so a value a subclass writes on one thread is visible to initStatus callers on
	 * another.
	 */
	protected volatile int mInitStatus = 0;
	protected JsonTable mConfig;

	protected final String mLogTag;
	protected final Class mClass;
	protected SdkProxy(){
		mLogTag = SDK.LOG_TAG + "-" + getClass().getSimpleName();
		mClass = getClass();
	}

	@Override
	public void Dispose(Activity activity){
		// Resetting to -1 means the next sdkId() call passes -1 into SDK.getSdkId again instead of
		// the previously resolved id.
		mSdkId = -1;
	}

	public int sdkId(){
		// The cached id is handed to SDK.getSdkId and its result is stored, so the field always
		// holds the last value returned.
		return mSdkId = SDK.getSdkId(this, mSdkId);
	}
	public String sdkName(){
		// A null result from SDK.getSdkName is not cached and is requested again on the next call.
		if(mSdkName == null){
			mSdkName = SDK.getSdkName(this);
		}
		return mSdkName;
	}

	/**
	 * 获取代理用日志标识
	 * @return 当前对象使用的日志标识:SDK.LOG_TAG-{子类简单类名}
	 */
	public String getLogTag(){
		return mLogTag;
	}

	/**
	 * Cache of resolved methods by name, created with capacity 8 on the first successful lookup.
	 */
	private HashMap<String, Method> mMethods;
	/**
	 * 通过反射调用子类中名为func、参数为(Activity, String)的公共方法，找到的方法会被缓存。
	 * 带有@RunOnUiThread注解且当前不在主线程时，方法被转到UI线程执行；有返回值的方法最多等待5秒。
	 * @param act	当前Activity。
	 * @param func	调用的方法名。
	 * @param arg	参数字符串。
	 * @return 方法返回值的字符串形式，无返回值时为空字符串，出错时为null。
	 */
	@Override
	public String Invoke(Activity act, String func, String arg) {
		try{
			// A cache miss falls through to getMethod, which throws NoSuchMethodException for
			// unknown names; that is handled by the first catch below.
			Method method = mMethods == null ? null : mMethods.get(func);
			if(method == null){
				method = mClass.getMethod(func, mArgClass);//传入的func需要与此方法名相符
				if(method == null){
					Log.w(getLogTag(), "invoke func "+func+"(activity, string) not found");
					return null;
				}
				if(mMethods == null) mMethods = new HashMap<String, Method>(8);
				mMethods.put(func, method);
			}
			Object ret = null;
			// Only annotated methods called off the main thread are posted; everything else runs
			// on the calling thread.
			if(!SDK.inMainThread() && method.isAnnotationPresent(RunOnUiThread.class)){
				if(void.class.equals(method.getReturnType())){
					// void methods are posted without waiting, so Invoke returns "" before the
					// method has run.
					act.runOnUiThread(new RunMethod(method, act, arg));
				}else{
					RunMethodReturn run = new RunMethodReturn(method, act, arg);
					// For example, posted at t=1000 ms, the loop gives up at t=6000 ms if ret is
					// still null.
					long leave = System.currentTimeMillis()+5000;//等待超时
					act.runOnUiThread(run);
					// run() replaces a null return with "", so a completed call ends this loop
					// early even when the method itself returns null.
					while(run.ret == null && leave>System.currentTimeMillis()){ //wait return
					}
					ret = run.ret;
					// Null here means the UI thread did not finish in time or the method threw
					// (logged inside run). The posted call is not cancelled and may still run
					// later.
					if(ret == null){
						Log.w(getLogTag(), "invoke func "+func+" time out");
					}
				}
			}else{
				ret = method.invoke(this, act, arg);
			}
			// So "" covers void methods, null results and timeouts alike; null is returned only
			// from the catch paths.
			return ret==null ? "" : ret.toString();//无返回值时返回空字符串
		}catch(NoSuchMethodException e){
			Log.w(getLogTag(), "invoke func "+func+" not found");
		}catch(Exception e){
			// Also catches InvocationTargetException wrapping anything the subclass method throws.
			Log.e(getLogTag(), "invoke func "+func+" err:", e);
		}
		return null;
	}

	@Override
	public ISdkListener getSdkListener(){
		return null;
	}
	@Override
	public ISdkActivityListener getActivityListener(){
		return null;
	}

	@Override
	public int initStatus(){
		return mInitStatus;
	}
	@Override
	public void setConfig(JsonTable config){
		mConfig = config;
	}
	@Override
	public JsonTable getConfig(){
		return mConfig;
	}

	/**
	 * 确保至少有的参数个数
	 * @param arg 参数字符串
	 * @param smallCount 最少参数个数
	 * @return  null错误 其它都成功
	 */
	protected JsonTable ensureArg(String arg, int smallCount){
		if(arg== null || arg.isEmpty()){
			Log.e(getLogTag(), "arg can not be null or empty ");
			return null;
		}
		JsonTable args = new JsonTable(arg);
		// For example, an arg that parses to two array elements fails when smallCount is 3.
		if(args.arraySize()<smallCount){
			Log.e(getLogTag(), "arg count can not less than "+smallCount);
			return null;
		}
		return args;
	}

	protected boolean ensureArg(String arg){
		if(arg== null || arg.isEmpty()){
			Log.e(getLogTag(), "arg can not be null or empty ");
			return false;
		}
		return true;
	}
	//多参数函数：{ "a":123 } 或 [ 1, "String" ]
	protected boolean isMultiArg(String arg){
		// Only the first character is inspected; an empty string throws
		// StringIndexOutOfBoundsException and null throws NullPointerException, so check with
		// ensureArg first.
		return '['==arg.charAt(0) || '{'==arg.charAt(0);
	}
	/**
	 * Runtime retention is required because Invoke checks the annotation through reflection.
	 */
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.METHOD)
	protected @interface RunOnUiThread{
	}

	private class RunMethod implements Runnable {
		public final Method method;
		public final Activity activity;
		public final String args;
		public RunMethod(Method method, Activity activity, String args) {
			this.method = method;
			this.activity = activity;
			this.args = args;
		}
		public void run(){
			try {
				method.invoke(SdkProxy.this, activity, args);
			}catch(Exception e){
				Log.e(mLogTag, "invoke func "+method.getName()+" err:", e);
			}
		}
	};
	private class RunMethodReturn implements Runnable {
		public final Method method;
		public final Activity activity;
		public final String args;
		public volatile Object ret;
		public RunMethodReturn(Method method, Activity activity, String args) {
			this.method = method;
			this.activity = activity;
			this.args = args;
		}
		public void run(){
			try{
				synchronized(this){
					ret = method.invoke(SdkProxy.this, activity, args);
					// This substitution is what lets Invoke tell a finished call from a timeout.
					if(ret == null) ret = "";
				}
			}catch(Exception e){
				Log.e(mLogTag, "invoke func "+method.getName()+" err:", e);
			}
		}
	};

	/**
	 * Sends {"sdkNm","sdkId","func"} through the one-argument SDK.sendToGame; the overloads below
	 * add "ret", or "ret" plus "inf".
	 */
	public void sendComFunc(String func){
		JsonTable state = new JsonTable(0,3);
		state.set("sdkNm", sdkName());
		state.set("sdkId", sdkId());
		state.set("func", func);
		SDK.sendToGame(state.toJson());
	}
	public <T> void sendComFunc(String func, T inf){
		JsonTable state = new JsonTable(0,4);
		state.set("sdkNm", sdkName());
		state.set("sdkId", sdkId());
		state.set("func", func);
		state.set("ret", inf);
		SDK.sendToGame(state.toJson());
	}
	/**
	 * The int goes under "ret" and the payload under "inf"; this is the only overload that writes
	 * "inf".
	 */
	public <T> void sendComFunc(String func, int ret, T inf){
		JsonTable state = new JsonTable(0,4);
		state.set("sdkNm", sdkName());
		state.set("sdkId", sdkId());
		state.set("func", func);
		state.set("ret", ret);
		state.set("inf", inf);
		SDK.sendToGame(state.toJson());
	}
	/**
	 * Unlike sendComFunc, func is passed to SDK.sendToGame as its own argument rather than written
	 * into the JSON.
	 */
	public void sendToGame(String func){
		JsonTable state = new JsonTable(0,2);
		state.set("sdkNm", sdkName());
		state.set("sdkId", sdkId());
		SDK.sendToGame(func, state.toJson());
	}
	public <T> void sendToGame(String func, T data){
		JsonTable state = new JsonTable(0,3);
		state.set("sdkNm", sdkName());
		state.set("sdkId", sdkId());
		state.set("ret", data);
		SDK.sendToGame(func, state.toJson());
	}
	public void sendToGame(String func, JsonTable data){
		// A null table is replaced with a new one; a non-null table is modified in place by adding
		// sdkNm and sdkId.
		if(data == null){
			data = new JsonTable(0,2);
		}
		data.set("sdkNm", sdkName());
		data.set("sdkId", sdkId());
		SDK.sendToGame(func, data.toJson());
	}

	/**
	 * 添加支付后缀[ADR]
	 * @param node 支付扩展参数
	 * @return 添加了后缀的字符串
	 */
	public static String addSuffixToPayExt(JsonNode node){
		// Tables are serialized with toJson, other nodes use value(); a table serializing to
		// {"a":1} gives {"a":1}[ADR].
		return node == null ? CLIENT_SUFFIX : addSuffixToPayExt(node instanceof JsonTable?((JsonTable)node).toJson():node.value());
	}

	public static String addSuffixToPayExt(String json){
		// Null or empty input yields the bare suffix.
		return json == null || json.isEmpty() ? CLIENT_SUFFIX : json + CLIENT_SUFFIX;
	}
}
