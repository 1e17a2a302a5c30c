/* Stand-in for the RongCloud IM SDK (imlib/imkit 2.x; cloud and native library cannot be had): how a conversation list row template is laid out. */
package io.rong.imkit.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Put on a conversation row template: where the row shows the portrait, 1 left, 2 right, 3 none.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ConversationProviderTag {
	int portraitPosition() default 1;
}
