package com.lanronia.dt.transformers;

/**
 * Base class of the transformer function classes: TransDoclet writes the
 * capability XML only for a subclass of it.
 */
public abstract class AbsTransformer {
}
