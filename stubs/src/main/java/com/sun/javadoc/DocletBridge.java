// Stand-in for the old javadoc tool's doclet host (com.sun.tools.javadoc, removed in JDK 13): a doclet of the current
// API (jdk.javadoc.doclet) that runs a doclet of the old com.sun.javadoc API, named by the option -olddoclet <class>
// (given before the doclet's own options). It asks the old doclet's optionLength for the argument count of each option,
// passes the options through as RootDoc.options(), and calls its start(RootDoc) with the included classes wrapped in
// the com.sun.javadoc interfaces. The current API wants option names up front: these are the ones the DT doclets read.
package com.sun.javadoc;

import com.sun.source.tree.ImportTree;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.ExecutableElement;
import javax.lang.model.element.Modifier;
import javax.lang.model.element.TypeElement;
import javax.lang.model.element.VariableElement;
import javax.lang.model.type.ArrayType;
import javax.lang.model.type.DeclaredType;
import javax.lang.model.type.TypeKind;
import javax.lang.model.type.TypeMirror;
import javax.lang.model.util.ElementFilter;
import javax.tools.Diagnostic;

import jdk.javadoc.doclet.Doclet;
import jdk.javadoc.doclet.DocletEnvironment;
import jdk.javadoc.doclet.Reporter;

public class DocletBridge implements Doclet {
	private static final String OLD_DOCLET = "-olddoclet";

	private static final String[] OPTION_NAMES = { "-categoryName", "-categoryFile", "-dt_home", "-propsFile",
			"-isMultiInstance", "-transformerType", "-category", "-d" };

	private static final Pattern BLOCK_TAG = Pattern.compile("(?m)^\\s*(?=@)");

	private Reporter reporter;
	private Class<?> oldDoclet;
	private final List<String[]> options = new ArrayList<String[]>();
	private DocletEnvironment env;

	public void init(Locale locale, Reporter reporter) {
		this.reporter = reporter;
	}

	public String getName() {
		return "DocletBridge";
	}

	public SourceVersion getSupportedSourceVersion() {
		return SourceVersion.latest();
	}

	public Set<? extends Option> getSupportedOptions() {
		Set<Option> set = new HashSet<Option>();
		set.add(new BridgeOption(OLD_DOCLET));
		for (int i = 0; i < OPTION_NAMES.length; i++) {
			set.add(new BridgeOption(OPTION_NAMES[i]));
		}
		return set;
	}

	public boolean run(DocletEnvironment environment) {
		if (oldDoclet == null) {
			reporter.print(Diagnostic.Kind.ERROR, OLD_DOCLET + " <class> is required");
			return false;
		}
		env = environment;
		try {
			Method start = oldDoclet.getMethod("start", RootDoc.class);
			// The old javadoc tool first called a doclet's validOptions when it had one; this
			// bridge calls only start.
			return ((Boolean) start.invoke(null, new Root())).booleanValue();
		} catch (Exception e) {
			reporter.print(Diagnostic.Kind.ERROR, oldDoclet.getName() + ".start: " + e);
			return false;
		}
	}

	private int optionLength(String name) {
		try {
			return ((Integer) oldDoclet.getMethod("optionLength", String.class).invoke(null, name)).intValue();
		} catch (Exception e) {
			return 0;
		}
	}

	private class BridgeOption implements Option {
		private final String name;

		BridgeOption(String name) {
			this.name = name;
		}

		public int getArgumentCount() {
			if (name.equals(OLD_DOCLET) || oldDoclet == null) {
				return 1;
			}
			return Math.max(optionLength(name) - 1, 0);
		}

		public String getDescription() {
			return name.equals(OLD_DOCLET) ? "the doclet class of the old API to run" : "an option of the old doclet";
		}

		public Kind getKind() {
			return Kind.STANDARD;
		}

		public List<String> getNames() {
			return Collections.singletonList(name);
		}

		public String getParameters() {
			return "";
		}

		public boolean process(String option, List<String> arguments) {
			if (name.equals(OLD_DOCLET)) {
				try {
					oldDoclet = Class.forName(arguments.get(0), true, DocletBridge.class.getClassLoader());
					return true;
				} catch (ClassNotFoundException e) {
					reporter.print(Diagnostic.Kind.ERROR, "doclet class not found: " + arguments.get(0));
					return false;
				}
			}
			if (oldDoclet == null || optionLength(name) == 0) {
				reporter.print(Diagnostic.Kind.ERROR, option + " needs " + OLD_DOCLET + " <class> before it and known to that doclet");
				return false;
			}
			List<String> option0 = new ArrayList<String>(arguments);
			option0.add(0, option);
			options.add(option0.toArray(new String[0]));
			return true;
		}
	}

	private class Root implements RootDoc {
		public ClassDoc[] classes() {
			List<ClassDoc> list = new ArrayList<ClassDoc>();
			for (TypeElement te : ElementFilter.typesIn(env.getIncludedElements())) {
				list.add(new ClassImpl(te));
			}
			return list.toArray(new ClassDoc[0]);
		}

		public String[][] options() {
			// The old tool's RootDoc.options() also held the tool's own options. Here it holds
			// only the options in OPTION_NAMES that came after -olddoclet, each stored as {option,
			// arguments...} in command-line order.
			return options.toArray(new String[0][]);
		}
	}

	/** The comment of an element: main text, then block tags each starting a line with '@'. */
	private class DocImpl {
		final Element e;
		final String raw;

		DocImpl(Element e) {
			this.e = e;
			String comment = env.getElementUtils().getDocComment(e);
			raw = comment == null ? "" : comment;
		}

		public String name() {
			return e.getSimpleName().toString();
		}

		public boolean isPublic() {
			return e.getModifiers().contains(Modifier.PUBLIC);
		}

		public String getRawCommentText() {
			return raw;
		}

		public String commentText() {
			Matcher m = BLOCK_TAG.matcher(raw);
			return (m.find() ? raw.substring(0, m.start()) : raw).trim();
		}

		public Tag[] tags(String tagname) {
			return findTags(tagname, null);
		}

		TagImpl[] findTags(String tagname, String otherName) {
			List<TagImpl> list = new ArrayList<TagImpl>();
			String[] parts = BLOCK_TAG.split(raw);
			for (int i = 0; i < parts.length; i++) {
				String[] t = parts[i].trim().split("\\s+", 2);
				if (t[0].equals(tagname) || t[0].equals(otherName)) {
					list.add(new TagImpl(t.length > 1 ? t[1].trim() : ""));
				}
			}
			return list.toArray(new TagImpl[0]);
		}
	}

	/** A block tag; @param and @throws texts start with the parameter or exception name. */
	private static class TagImpl implements ParamTag, ThrowsTag {
		private final String text;

		TagImpl(String text) {
			this.text = text;
		}

		public String text() {
			return text;
		}

		private String word(int i) {
			String[] t = text.split("\\s+", 2);
			return t.length > i ? t[i] : "";
		}

		public String parameterName() {
			return word(0);
		}

		public String parameterComment() {
			return word(1);
		}

		public String exceptionName() {
			return word(0);
		}

		public String exceptionComment() {
			return word(1);
		}
	}

	private class ClassImpl extends DocImpl implements ClassDoc {
		ClassImpl(TypeElement e) {
			super(e);
		}

		public String qualifiedName() {
			return ((TypeElement) e).getQualifiedName().toString();
		}

		public boolean isAbstract() {
			return e.getModifiers().contains(Modifier.ABSTRACT);
		}

		public ConstructorDoc[] constructors() {
			return members(ElementFilter.constructorsIn(e.getEnclosedElements()));
		}

		public MethodDoc[] methods() {
			return members(ElementFilter.methodsIn(e.getEnclosedElements()));
		}

		private MemberImpl[] members(List<ExecutableElement> elements) {
			List<MemberImpl> list = new ArrayList<MemberImpl>();
			for (ExecutableElement member : elements) {
				if (env.isIncluded(member)) {
					list.add(new MemberImpl(member));
				}
			}
			return list.toArray(new MemberImpl[0]);
		}

		public ClassDoc[] importedClasses() {
			List<ClassDoc> list = new ArrayList<ClassDoc>();
			for (ImportTree imp : env.getDocTrees().getPath(e).getCompilationUnit().getImports()) {
				ClassDoc cd = imp.isStatic() ? null : findClass(imp.getQualifiedIdentifier().toString());
				if (cd != null) {
					list.add(cd);
				}
			}
			return list.toArray(new ClassDoc[0]);
		}

		public ClassDoc findClass(String className) {
			// Only a fully qualified name resolves here. The old ClassDoc.findClass also searched
			// nested classes, the class's package and its imports when given a simple name.
			TypeElement te = env.getElementUtils().getTypeElement(className);
			return te == null ? null : new ClassImpl(te);
		}

		public boolean subclassOf(ClassDoc cd) {
			return env.getTypeUtils().isSubtype(env.getTypeUtils().erasure(e.asType()),
					env.getTypeUtils().erasure(((ClassImpl) cd).e.asType()));
		}
	}

	private class MemberImpl extends DocImpl implements MethodDoc, ConstructorDoc {
		MemberImpl(ExecutableElement e) {
			super(e);
		}

		public String name() {
			return e.getKind() == ElementKind.CONSTRUCTOR ? e.getEnclosingElement().getSimpleName().toString() : super.name();
		}

		public Parameter[] parameters() {
			List<Parameter> list = new ArrayList<Parameter>();
			for (VariableElement v : ((ExecutableElement) e).getParameters()) {
				list.add(new ParameterImpl(v));
			}
			return list.toArray(new Parameter[0]);
		}

		public ParamTag[] paramTags() {
			return findTags("@param", null);
		}

		public ThrowsTag[] throwsTags() {
			return findTags("@throws", "@exception");
		}

		public Type returnType() {
			return new TypeImpl(((ExecutableElement) e).getReturnType());
		}
	}

	private class ParameterImpl implements Parameter {
		private final VariableElement v;

		ParameterImpl(VariableElement v) {
			this.v = v;
		}

		public String name() {
			return v.getSimpleName().toString();
		}

		public Type type() {
			return new TypeImpl(v.asType());
		}

		/** The simple name of a class, else the type as written out in full (arrays, primitives). */
		public String typeName() {
			TypeImpl t = new TypeImpl(v.asType());
			return t.dimension().length() == 0 ? t.typeName() : t.toString();
		}

		public String toString() {
			return typeName() + " " + name();
		}
	}

	/** An erased type: its names without the array brackets, which dimension() gives. */
	private class TypeImpl implements Type {
		private String qualified;
		private String simple;
		private String dimension = "";

		TypeImpl(TypeMirror t) {
			while (t.getKind() == TypeKind.ARRAY) {
				dimension += "[]";
				t = ((ArrayType) t).getComponentType();
			}
			t = env.getTypeUtils().erasure(t);
			qualified = t.toString();
			simple = qualified;
			if (t.getKind() == TypeKind.DECLARED) {
				TypeElement te = (TypeElement) ((DeclaredType) t).asElement();
				qualified = te.getQualifiedName().toString();
				String pkg = env.getElementUtils().getPackageOf(te).getQualifiedName().toString();
				simple = pkg.length() == 0 ? qualified : qualified.substring(pkg.length() + 1);
			}
		}

		public String typeName() {
			return simple;
		}

		public String qualifiedTypeName() {
			return qualified;
		}

		public String dimension() {
			return dimension;
		}

		public String toString() {
			return qualified + dimension;
		}
	}
}
