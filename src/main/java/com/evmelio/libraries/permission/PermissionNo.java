/*
 * Method annotation that carries an int value, 0 by default, and is kept at runtime so reflection
 * can read it from a method.
 */
package com.evmelio.libraries.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Look for requested authorization failure rejection method.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PermissionNo {
	int value() default 0;
}
