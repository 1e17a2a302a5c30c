/*
 * Holds another empty package-private class; nothing in it is called or stored.
 */
package com.wellavan.base.triallogin.adapter;

class AdapterStub {

}
