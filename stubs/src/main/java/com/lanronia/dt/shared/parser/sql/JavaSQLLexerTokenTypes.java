// Stand-in for the antlr 2 generated JavaSQL token vocabulary: the PL/SQL vocabulary, except for the words the PL/SQL
// grammar gives block structure, which the SQL grammar knows as literals of its own. BEGIN is 492, the number
// SQLFormatFacilityImpl tests for; the other numbers of the lost vocabulary are chosen here.
package com.lanronia.dt.shared.parser.sql;

public interface JavaSQLLexerTokenTypes extends JavaPLSQLLexerVocabTokenTypes
{
	int LITERAL_as = 482;
	int LITERAL_else = 483;
	int LITERAL_end = 484;
	int LITERAL_exception = 485;
	int LITERAL_for = 486;
	int LITERAL_if = 487;
	int LITERAL_loop = 488;
	int LITERAL_open = 489;
	int LITERAL_return = 490;
	int LITERAL_then = 491;
	int LITERAL_begin = 492;
}
