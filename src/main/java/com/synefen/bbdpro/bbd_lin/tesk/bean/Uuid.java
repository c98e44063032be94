/*
 * Declares an empty class whose instances carry no fields or behavior.
 */
package com.synefen.bbdpro.bbd_lin.tesk.bean;

public class Uuid {
}
