// Stand-in for JEI's JeiPlugin: plain replacement so the mod's code runs; not the real API.
package mezz.jei.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks an IModPlugin for the stand-in runtime (mezz.jei.StandInJei) to find and load. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface JeiPlugin {
}
