// Stand-in for the Aliyun log service producer's LogProducerResult (native library, not on Maven Central): a send's result code.
package com.aliyun.sls.android.producer;

public enum LogProducerResult {
    LOG_PRODUCER_OK, LOG_PRODUCER_PARAMETERS_INVALID, LOG_PRODUCER_SEND_NETWORK_ERROR, LOG_PRODUCER_SEND_UNAUTHORIZED;

    public static LogProducerResult fromInt(int code) {
        return code >= 0 && code < values().length ? values()[code] : LOG_PRODUCER_SEND_NETWORK_ERROR;
    }
}
