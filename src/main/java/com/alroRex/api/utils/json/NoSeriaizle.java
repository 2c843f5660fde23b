/*
 * Marks a field that MyExclusionStrategy drops from Gson output; runtime retention lets
 * getAnnotation see it.
 */
package com.alroRex.api.utils.json;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(value={ElementType.FIELD})
public @interface NoSeriaizle {

}
