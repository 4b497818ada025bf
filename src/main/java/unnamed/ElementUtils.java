/*
 * Helpers for annotation processing that narrow a javax.lang.model Element to a concrete kind and
 * look up annotations by class. Each narrowing method dispatches through a stateless visitor. The
 * visitor returns the element when its kind matches and throws IllegalArgumentException otherwise,
 * which gives a checked narrowing instead of a cast. findAnnotationMirror compares qualified
 * annotation type names, and hasAnnotation is built on it.
 */
package unnamed;

import java.lang.annotation.Annotation;

import javax.lang.model.element.AnnotationMirror;
import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.ElementVisitor;
import javax.lang.model.element.ExecutableElement;
import javax.lang.model.element.PackageElement;
import javax.lang.model.element.TypeElement;
import javax.lang.model.element.VariableElement;
import javax.lang.model.util.SimpleElementVisitor6;

/**
 * {@link Element}相关的工具方法。
 *
 */
@ApiMarker
public final class ElementUtils {
    /**
     * Only visitPackage returns its argument; every other element kind falls to defaultAction and
     * throws. The visitor holds no state, so one shared instance serves all calls.
     */
    private static final ElementVisitor<PackageElement, Void> packageVisitor =
            new SimpleElementVisitor6<PackageElement, Void>() {
                @Override
                protected PackageElement defaultAction(Element e, Void p) {
                    throw new IllegalArgumentException();
                }

                @Override
                public PackageElement visitPackage(PackageElement e, Void p) {
                    return e;
                }
            };

    /**
     * 返回包含该元素的包。
     */
    public static PackageElement getPackageOf(Element element) {
        // Walks outward through enclosing elements until it reaches a package; a package passed in
        // is returned as is. For a method of a nested class, the walk goes method, nested class,
        // outer class, package.
        Element current = element;
        while (current.getKind() != ElementKind.PACKAGE) {
            current = current.getEnclosingElement();
        }
        return (PackageElement) current;
    }

    /**
     * Unlike getPackageOf, this does not search: a non-package element throws
     * IllegalArgumentException.
     */
    public static PackageElement asPackageElement(Element element) {
        return element.accept(packageVisitor, null);
    }

    private static final ElementVisitor<TypeElement, Void> typeVisitor =
            new SimpleElementVisitor6<TypeElement, Void>() {
                @Override
                protected TypeElement defaultAction(Element e, Void p) {
                    throw new IllegalArgumentException();
                }

                @Override
                public TypeElement visitType(TypeElement e, Void p) {
                    return e;
                }
            };

    /**
     * Accepts class, interface, enum and annotation type elements, which all visit as TypeElement;
     * fields, methods and packages throw.
     */
    public static TypeElement asTypeElement(Element element) {
        return element.accept(typeVisitor, null);
    }

    private static final ElementVisitor<VariableElement, Void> variableVisitor =
            new SimpleElementVisitor6<VariableElement, Void>() {
                @Override
                protected VariableElement defaultAction(Element e, Void p) {
                    throw new IllegalArgumentException();
                }

                @Override
                public VariableElement visitVariable(VariableElement e, Void p) {
                    return e;
                }
            };

    /**
     * Accepts fields, parameters, local variables and enum constants, which visit as
     * VariableElement; other kinds throw.
     */
    public static VariableElement asVariableElement(Element element) {
        return element.accept(variableVisitor, null);
    }

    private static final ElementVisitor<ExecutableElement, Void> executableVisitor =
            new SimpleElementVisitor6<ExecutableElement, Void>() {
                @Override
                protected ExecutableElement defaultAction(Element e, Void p) {
                    throw new IllegalArgumentException();
                }

                @Override
                public ExecutableElement visitExecutable(ExecutableElement e, Void p) {
                    return e;
                }
            };

    /**
     * Accepts methods, constructors and initializers, which visit as ExecutableElement; other
     * kinds throw.
     */
    public static ExecutableElement asExecutableElement(Element element) {
        return element.accept(executableVisitor, null);
    }

    /**
     * 如果给定的注释类作为注释存在于元素上，则返回{@code true}。
     */
    public static boolean hasAnnotation(
            Element element, Class<? extends Annotation> annotation) {
        return findAnnotationMirror(element, annotation).isPresent();
    }

    /**
     * 如果在元素上放置了给定的注释类，则将其作为注释返回。
     */
    public static OptionalValue<AnnotationMirror> findAnnotationMirror(
            Element element, Class<? extends Annotation> annotation) {
        // The canonical name writes nested classes with dots, for example a.Outer.Inner. That is
        // the same form as the qualified name compared below.
        String name = annotation.getCanonicalName();
        for (AnnotationMirror mirror : element.getAnnotationMirrors()) {
            // An annotation mirror's type is a declared type whose element is the annotation's
            // TypeElement, so this narrowing succeeds for well-formed mirrors.
            TypeElement annotationElement = asTypeElement(mirror.getAnnotationType().asElement());
            if (annotationElement.getQualifiedName().contentEquals(name)) {
                // Returns the first match in the order getAnnotationMirrors lists them. Only
                // directly present annotations are checked, not inherited ones.
                return OptionalValue.of(mirror);
            }
        }
        return OptionalValue.absent();
    }

    /**
     * No instances; all members are static.
     */
    private ElementUtils() {}
}
