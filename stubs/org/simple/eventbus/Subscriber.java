// Replacement for AndroidEventBus (org.simple:androideventbus, not served by any registry):
// the @Subscriber annotation that marks the one-parameter methods EventBus delivers tagged events to.
package org.simple.eventbus;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method with exactly one parameter as a receiver of events posted with the given tag.
 * The method may be private and may be declared in a superclass of the registered object.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscriber {

    /** The tag an event must be posted with to reach this method. */
    String tag() default EventBus.DEFAULT_TAG;
}
