package com.synefen.bbdpro.modle.gethuaweimamageresource;

/**
 * Has no fields, so Gson drops every key of the JSON it maps here.
 */
public class Te1080pHardCount {
}
