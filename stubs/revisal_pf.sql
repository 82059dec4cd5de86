-- Stand-in for the Revisal application's database, as revisal.sql, whose employer is a natural
-- person (CNP 1700101120033). Run after revisal.sql:
--   sqlite3 Revisal.db < stubs/revisal.sql && sqlite3 Revisal.db < stubs/revisal_pf.sql
DELETE FROM DetaliiAngajatorPersoanaJuridica;
INSERT INTO DetaliiAngajatorPersoanaFizica VALUES (1, '1700101120033');
UPDATE DetaliiAngajator SET Nume = 'Georgescu Vasile PFA';
