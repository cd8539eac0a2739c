/*
 * Supplies fragments to the AndroidX fragment manager: StartFragment is built directly with new,
 * and any other class name is loaded through the class loader and built through its public
 * no-argument constructor by reflection. Reflection failures are rethrown as
 * Fragment.InstantiationException, with a message naming the class and the original exception kept
 * as the cause.
 */
package app.workflow;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;

import java.lang.reflect.InvocationTargetException;

import kotlin.jvm.internal.Intrinsics;

public final class AppFragmentFactory extends FragmentFactory {
   @Override
   public final Fragment instantiate(ClassLoader classLoader, String className) {
      Intrinsics.checkNotNullParameter(classLoader, "classLoader");
      Intrinsics.checkNotNullParameter(className, "className");
      Fragment f;
      // The loaded class is compared with StartFragment.class. A name that does not resolve to a
      // Fragment subclass already fails inside loadFragmentClass, before either branch runs.
      if (Intrinsics.areEqual(FragmentFactory.loadFragmentClass(classLoader, className), StartFragment.class)) {
         f = new StartFragment();
      } else {
         try {
            // The class is loaded a second time here. getConstructor finds only a public
            // constructor with no parameters, so a fragment that needs arguments ends up in the
            // NoSuchMethodException branch.
            f = (Fragment)FragmentFactory.loadFragmentClass(classLoader, className).getConstructor().newInstance();
         } catch (InstantiationException e) {
            throw new Fragment.InstantiationException("Unable to instantiate fragment " + className + ": make sure class name exists, is public, and has an empty constructor that is public", e);
         } catch (IllegalAccessException e) {
            throw new Fragment.InstantiationException("Unable to instantiate fragment " + className + ": make sure class name exists, is public, and has an empty constructor that is public", e);
         } catch (NoSuchMethodException e) {
            throw new Fragment.InstantiationException("Unable to instantiate fragment " + className + ": could not find Fragment constructor", e);
         } catch (InvocationTargetException e) {
            // InvocationTargetException means the constructor itself threw.
            throw new Fragment.InstantiationException("Unable to instantiate fragment " + className + ": calling Fragment constructor caused an exception", e);
         }

         Intrinsics.checkNotNullExpressionValue(f, "super.instantiate(classLoader, className)");
      }

      return f;
   }
}
