// Stand-in for the MSA device-id SDK 1.0.10's listener type (com.bun.miitmdid.core), looked up by reflection only.
package com.bun.miitmdid.core;

public interface IIdentifierListener {
}
