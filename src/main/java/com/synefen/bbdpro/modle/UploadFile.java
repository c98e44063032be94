package com.synefen.bbdpro.modle;

/** The answer of an upload: the backend's usual envelope. */
public class UploadFile extends ResponseData {
}
