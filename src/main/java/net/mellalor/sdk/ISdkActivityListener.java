package net.mellalor.sdk;

/**
 * processor Activity对应生命周期监听起始接口，相关的实例实现接口，将被捕捉并作为监听器使用
 */
public interface ISdkActivityListener {
}
