package net.mellalor.sdk;

/**
 * processor所有实例监听器起始接口，相关的实例实现接口，将被捕捉并作为监听器使用
 */
public interface ISdkListener {
}
