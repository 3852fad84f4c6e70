/*
 * Stand-in for the Tencent LBS search SDK's BaseObject: the base of the result objects.
 */
package com.tencent.lbssearch.httpresponse;

public class BaseObject {
}
