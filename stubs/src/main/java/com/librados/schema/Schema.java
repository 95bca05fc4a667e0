// Stand-in for com.librados.schema.Schema (Librados schema model, cannot be had). jca.Schema only creates one and
// never reads it.
package com.librados.schema;

public class Schema {
}
