// Stand-in for Xiaomi's ADC billing SDK (com.xiaomi.adc): the error a failed payment reports.
package com.xiaomi.adc;

public class MiAdcError {
}
