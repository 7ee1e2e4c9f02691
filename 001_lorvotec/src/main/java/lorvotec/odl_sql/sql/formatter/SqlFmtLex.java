/*
 * Maps the syntax tree's kind objects to SQL keywords and operator symbols through stateless
 * static lookups used by the formatters. Each method tests the kind's predicates in order and
 * returns the first match. A kind matching none raises the ODLSqlErr error rather than returning a
 * default.
 */
package lorvotec.odl_sql.sql.formatter;

import lorvotec.odl_sql.common.ODLSqlErr;
import lorvotec.odl_sql.sql.types.CmpKind;
import lorvotec.odl_sql.sql.types.CmpManyKind;
import lorvotec.odl_sql.sql.types.JoinKind;
import lorvotec.odl_sql.sql.types.SqlAggrKind;
import lorvotec.odl_sql.sql.types.SqlArithOp;
import lorvotec.odl_sql.sql.types.SqlBinaryOp;
import lorvotec.odl_sql.sql.types.SqlBitwiseOp;
import lorvotec.odl_sql.sql.types.SqlUnaryOp;

class SqlFmtLex 
  {
		private static RuntimeException err() 
		 {
					return ODLSqlErr.err();
		 }

		/**
		 * The DISTINCT variants map to the same keyword as the plain ones because QueryFormatter
		 * writes DISTINCT inside the parentheses itself; MAX and MIN have no distinct form here.
		 */
		public static String getAggrKind(SqlAggrKind aggrKind) 
		 {
					if (aggrKind.isAvg() || aggrKind.isAvgDistinct()) 
					 {
								return "AVG";
					 } else if (aggrKind.isCount() || aggrKind.isCountDistinct()) 
					 {
								return "COUNT";
					 } else if (aggrKind.isMax()) 
					 {
								return "MAX";
					 } else if (aggrKind.isMin()) 
					 {
								return "MIN";
					 } else if (aggrKind.isSum() || aggrKind.isSumDistinct()) 
					 {
								return "SUM";
					 } else 
					 {
								throw err();
					 }
		 }

		/**
		 * OUTER is spelled out only for FULL, since in SQL LEFT and RIGHT already imply an outer
		 * join; the caller appends JOIN, giving e.g. LEFT JOIN.
		 */
		public static String getJoinKind(JoinKind joinKind) 
		 {
					final String op_in = "INNER";
					final String op_leo = "LEFT";
					final String op_reo = "RIGHT";
					final String op_foo = "FULL OUTER";

					if (joinKind.isInnerJoin()) 
					   return op_in;

					if (joinKind.isLeftOuter()) 
					   return op_leo;
					else if (joinKind.isRightOuter()) 
					   return op_reo;

					boolean isFullOuter = joinKind.isFullOuter();
					if (!isFullOuter) 
					 {
								throw err();
					 }
					return op_foo;
		 }

		public static String getCmpManyKind(CmpManyKind cmpManyKind) 
		 {
					if (cmpManyKind.isAll()) 
					 {
								return "ALL";
					 } else if (cmpManyKind.isAny()) 
					 {
								return "ANY";
					 } else if (cmpManyKind.isSome()) 
					 {
								return "SOME";
					 }
					throw err();
		 }

		/**
		 * Not-equal is written in the standard SQL form <> rather than !=.
		 */
		public static String getCmpKind(CmpKind cmpKind) 
		    {
					if (cmpKind.isEq()) 
					   return "=";
					else if (cmpKind.isGeq()) 
					   return ">=";
					else if (cmpKind.isGt()) 
					   return ">";
					else if (cmpKind.isLeq()) 
					   return "<=";
					else if (cmpKind.isLt()) 
					   return "<";

					boolean match = cmpKind.isNeq();
					if (!match) {
						throw err();
					}
					return "<>";
		    }

		public static String getUnaryOp(SqlUnaryOp unaryOp) {
				if(unaryOp.isComplement())
				  return "~";
				else if(unaryOp.isNegation())
				  return "-";
				throw err();
			}

		/**
		 * Concatenation depends on the dialect: Oracle uses || and the other target uses +, so
		 * joining 'a' and 'b' prints 'a' || 'b' on Oracle and 'a' + 'b' otherwise. NVL has no
		 * operator symbol here and is rejected, as is any unknown kind.
		 */
		public static String getBinaryOp(SqlBinaryOp binaryOp, boolean isOracle) 
		 {				
					if (binaryOp.isArith()) 
					 {				
								return getArithOp(binaryOp.asArith());
					 }
		 
					if (binaryOp.isBitwise()) 
					 {
								return getBitwiseOp(binaryOp.asBitwise());
					 }
		 
					if (binaryOp.isStringConcat()) 
					 {
								return isOracle ? "||" : "+";
					 }
					if (binaryOp.isNvl()) 
					 {
								throw err();
					 }
					throw err();				
		 }

		/**
		 * The bitwise operators use the C-style symbols, with ^ for exclusive or.
		 */
		private static String getBitwiseOp(SqlBitwiseOp s) 
		 {
					if (s.isBitwiseAnd()) 
					   return "&";
					else if (s.isBitwiseOr()) 
					   return "|";
					else if (s.isBitwiseXor()) 
					   return "^";
					else 
					 {
								throw err();
					 }
		 }

		private static String getArithOp(SqlArithOp arithOp) 
		 {
					if (arithOp.isAdd()) 
					   return "+";
					else if (arithOp.isDivide()) 
					   return "/";
					else if (arithOp.isModulo()) 
					   return "%";
					else if (arithOp.isMultiply()) 
					   return "*";
					else if (arithOp.isSubtract()) 
					   return "-";

					throw err();
		 }
}
