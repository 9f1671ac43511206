// Stand-in for RongCloud IMKit's io.rong.imkit.model.ProviderTag (the IM SDK is not served): ties
// a message template (IContainerItemProvider.MessageProvider) to the message type it shows.
package io.rong.imkit.model;

import io.rong.imlib.model.MessageContent;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface ProviderTag {
    Class<? extends MessageContent> messageContent();
}
