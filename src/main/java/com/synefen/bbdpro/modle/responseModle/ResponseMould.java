package com.synefen.bbdpro.modle.responseModle;

import com.synefen.bbdpro.modle.ResponseData;

/** The backend's usual envelope, under the name its callers use. */
public class ResponseMould extends ResponseData {
}
