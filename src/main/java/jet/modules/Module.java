/*
 * Describes a module by its name, output directory, and lists of source, classpath and annotation
 * roots, each typed in Kotlin as List<String>.
 */
package jet.modules;

import java.util.List;

import jet.runtime.typeinfo.KotlinSignature;

public interface Module {
   @KotlinSignature("fun getModuleName(): String")
   String getModuleName();

   @KotlinSignature("fun getOutputDirectory(): String")
   String getOutputDirectory();

   @KotlinSignature("fun getSourceFiles(): List<String>")
   List getSourceFiles();

   @KotlinSignature("fun getClasspathRoots(): List<String>")
   List getClasspathRoots();

   @KotlinSignature("fun getAnnotationsRoots(): List<String>")
   List getAnnotationsRoots();
}
