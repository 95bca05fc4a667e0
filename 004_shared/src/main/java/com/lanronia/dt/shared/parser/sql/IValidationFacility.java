/*
 * Marker type for validation facilities; it adds no methods.
 */
package com.lanronia.dt.shared.parser.sql;

public interface IValidationFacility extends IParseFacility
{
}
