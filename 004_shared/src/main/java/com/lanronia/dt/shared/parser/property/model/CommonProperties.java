package com.lanronia.dt.shared.parser.property.model;

import com.lanronia.dt.shared.parser.ParsingFailedException;

import java.io.FileNotFoundException;

/**
 * The <code> CommonProperties</code> class extends the class <code> CustomTransformerProperties </code> and
 * wraps the common properties used by different transformers.
 * Even though this class doesn't tried to load the property definition for the common properties it still inherits
 * from <code> CustomTransformerProperties </code> to have a uniform way to handle different properties.
 *
 */
public class CommonProperties extends CustomTransformerProperties
{

    /**
     * This name becomes the key prefix. With no instance id, merged keys look like
     * commonProperties#key.
     */
    public static final String NAME = "commonProperties";   //$NON-NLS-1$
    /**
     * This constructor calls the parent <code> CustomTransformerProperties </code> class
     * constructor with a given name.
     */
    public CommonProperties()
    {
        // No instance id is given, so getPrefix() returns NAME alone. getPropertyDefinition()
        // stays null because the override below loads nothing.
        super( NAME );
    }

    /**
     * Does nothing: no property definition is loaded for the common properties.
     */
    public void loadPropertyDefinition() throws FileNotFoundException, ParsingFailedException
    {
        //The common properties definition is not in the TransformerCapability.xml
    }

}
