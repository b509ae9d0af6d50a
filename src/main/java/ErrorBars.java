/**
 * Derives two error-bar columns for each row of the primary and secondary tables from four
 * existing columns, then announces both new columns through the table events. Errors are logged
 * and not rethrown. A failure partway through a table leaves its later rows unfilled and skips
 * that table's change events.
 */
public class ErrorBars {

    private static final String[] strings = new String[] {
        
        (new String(
            (new char[] {
                99,
                118,
                110,
                110,
                59,
                77,
                3,
                19
            }))).intern(),
     
        
        (new String(
            (new char[] {
                104,
                127,
                127,
                120,
                54,
                53
            }))).intern()
    };

    


    public static void computeAll() {

         
        try {
            computeErrorBars(AppContext.getInstance().getPrimaryTable());
            computeErrorBars(AppContext.getInstance().getSecondaryTable());
        }
        catch (Exception e) {

            ErrorLog.log(e);
        }
    }


    public static void computeErrorBars(DataTable2 pTable) {

         
        try {
            
            int lnLuminosityOrdinal = pTable.getColumnIndex(ColumnNames.luminosityColumn(1));
            int lnXOrdinal = pTable.getColumnIndex(ColumnNames.positionColumn(0));
            int lnYOrdinal = pTable.getColumnIndex(ColumnNames.positionColumn(1));
            int lnErrorOrdinal = pTable.getColumnIndex(ColumnNames.errorColumn(1));
            // strings[1] names the larger-bar column and strings[0] the smaller one, matching the
            // two columnChanged calls at the end.
            int lnMaxErrorOrdinal = pTable.addColumn(strings[1], ColumnType.Double);
            int lnMinErrorOrdinal = pTable.addColumn(strings[0], ColumnType.Double);

            int i = 0;
            do {
            if (i >= pTable.getRowCount()) {break;}
            
                double ldX = pTable.getDouble(i, lnXOrdinal);
                double ldY = pTable.getDouble(i, lnYOrdinal);
                // Keep X between 10% and 99% of Y
                ldX = Math.min(0.99 * ldY, Math.max(0.1 * ldY, ldX));

                double ldError = pTable.getDouble(i, lnErrorOrdinal);
                double ldLuminosity = pTable.getDouble(i, lnLuminosityOrdinal);

                // Errors below 1 count as 1, so the band term never shrinks toward zero from a
                // tiny error.
                double ldErrorProxy = Math.max(1, ldError);

                // The clamp above keeps y² − x² above zero for positive y. Example: y 10, x 6 and
                // error 1000 give 0.001 × 1000 × 60 / √64 = 7.5.
                double ldBandNum = 0.001 * ldErrorProxy * (ldY * ldX) / Math.sqrt(ldY * ldY - ldX * ldX);

                // Both fluxes are floored at 0.001; with luminosity 0 and error 1000, each is 1.
                double ldFluxMax = Math.max(0.001, 1 * 0.001 * (ldErrorProxy + ldLuminosity));
                double ldFluxMin = Math.max(0.001, 1 * 0.001 * (ldErrorProxy - ldLuminosity));

                // Continuing the example: 7.5 × 10 / √(56.25 + 1 × 100) = 75 / 12.5 = 6.
                double ldDelX1 = ldBandNum * ldY / Math.sqrt(ldBandNum * ldBandNum + ldFluxMax * ldFluxMax * ldY * ldY);
                double ldDelX2 = ldBandNum * ldY / Math.sqrt(ldBandNum * ldBandNum + ldFluxMin * ldFluxMin * ldY * ldY);


                // Negative luminosity makes the min flux exceed the max flux, so the two results
                // are ordered here rather than by their names.
                double ldMaxDelX = Math.max(ldDelX1, ldDelX2);
                double ldMinDelX = Math.min(ldDelX1, ldDelX2);


                pTable.setDouble(i, lnMaxErrorOrdinal, ldMaxDelX);
                pTable.setDouble(i, lnMinErrorOrdinal, ldMinDelX);


                i++;
            } while (true);

            AppContext.getInstance().getTableEvents().columnChanged(pTable, strings[1]);
            AppContext.getInstance().getTableEvents().columnChanged(pTable, strings[0]);
        }
        catch (Exception e) {
            ErrorLog.log(e);
        }
    }

}
