/* Stand-in for the Easemob (Hyphenate) customer-service chat SDK (cloud and native library cannot be had): base of message bodies. */
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
