package com.synefen.bbdpro.modle.gethuaweimamageresource;

/**
 * Has no fields, so Gson maps any JSON object here to an empty instance.
 */
public class Te720pHardCount {
}
