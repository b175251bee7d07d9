// Stand-in for EMI's EmiEntrypoint: plain replacement so the mod's code runs; not the real API.
package dev.emi.emi.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks an EmiPlugin for the stand-in runtime (dev.emi.emi.StandInEmi) to find and load. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EmiEntrypoint {
}
