-- Stand-in for the Revisal application's database (Revisal.db): not the real schema, only the
-- tables and columns that the SQL of the three parts reads, with sample rows.
--   sqlite3 Revisal.db < stubs/revisal.sql
-- Dates are text (2019-03-01); Localitate.Judet is an index into Constants.judete (13 = CLUJ).

CREATE TABLE Localitate (Id INTEGER PRIMARY KEY, Nume TEXT, Judet INTEGER);
CREATE TABLE Angajator (Id INTEGER PRIMARY KEY, LocalitateId INTEGER, Adresa TEXT, ContactTelefon TEXT,
	ContactFax TEXT, ContactReprezentantLegal TEXT);
CREATE TABLE DetaliiAngajator (Id INTEGER PRIMARY KEY, AngajatorId INTEGER, Nume TEXT);
CREATE TABLE DetaliiAngajatorPersoanaJuridica (DetaliiAngajatorId INTEGER, Cui TEXT);
CREATE TABLE DetaliiAngajatorPersoanaFizica (DetaliiAngajatorId INTEGER, Cnp TEXT);

CREATE TABLE Cor (Id INTEGER PRIMARY KEY, Cod TEXT, Nume TEXT);
CREATE TABLE Salariat (Id INTEGER PRIMARY KEY, Cnp TEXT, Nume TEXT, Prenume TEXT, LocalitateId INTEGER, Adresa TEXT);
CREATE TABLE Contract (Id INTEGER PRIMARY KEY, SalariatId INTEGER, NumarContract TEXT, DataContract TEXT,
	DataInceputContract TEXT, CorId INTEGER, Salariu INTEGER, TipDurata INTEGER, TipNorma INTEGER,
	TipContract INTEGER, TimpMuncaIntervalTimp INTEGER, TimpMuncaDurata INTEGER, StareCurentaId INTEGER);
CREATE TABLE ContractStareIncetare (ContractStareId INTEGER, DataIncetare TEXT);

-- One row for every recorded state of a contract (TipActualizare 1 rows are left out by 002).
CREATE TABLE ContractAudit (AuditId INTEGER PRIMARY KEY, SalariatId INTEGER, NumarContract TEXT,
	DataConsemnare TEXT, DataContract TEXT, DataInceputContract TEXT, DataSfarsitContract TEXT, CorId INTEGER,
	Salariu INTEGER, TimpMuncaNorma INTEGER, TimpMuncaDurata INTEGER, TipActualizare INTEGER,
	StareCurentaId INTEGER, DetaliiMutareId INTEGER, AuditTimestamp TEXT);
CREATE VIEW ContractAuditView AS
	SELECT Salariat.Cnp, ContractAudit.NumarContract, ContractAudit.DataConsemnare, Cor.Nume AS CorNume, ContractAudit.Salariu
	FROM ContractAudit JOIN Salariat ON Salariat.Id = ContractAudit.SalariatId JOIN Cor ON Cor.Id = ContractAudit.CorId;

CREATE TABLE TipSpor (Id INTEGER PRIMARY KEY);
CREATE TABLE TipSporPredefinit (TipSporId INTEGER, Nume TEXT);
CREATE TABLE Spor (ContractId INTEGER, TipId INTEGER);
CREATE TABLE SporAudit (ContractAuditId INTEGER, TipId INTEGER, Valoare INTEGER, IsProcent INTEGER);

-- TipOperatie 6: Incetare contract.
CREATE TABLE ContractStareAudit (AuditId INTEGER PRIMARY KEY, TipOperatie INTEGER, DataIncetareSuspendare TEXT,
	DataIncetareDetasare TEXT);
CREATE TABLE ContractStareActivAudit (ContractStareAuditId INTEGER);
CREATE TABLE ContractStareSuspendareAudit (ContractStareAuditId INTEGER, DataInceput TEXT, DataIncetare TEXT);
CREATE TABLE ContractStareDetasareAudit (ContractStareAuditId INTEGER, DataInceput TEXT, DataSfarsit TEXT, DataIncetare TEXT);
CREATE TABLE ContractStareMutareAudit (ContractStareAuditId INTEGER, DataMutare TEXT);
CREATE TABLE ContractStareIncetareAudit (ContractStareAuditId INTEGER, DataIncetare TEXT);
CREATE TABLE ContractStareReactivareAudit (ContractStareActivAuditId INTEGER, DataReactivare TEXT);
CREATE TABLE ContractMutareDetaliiAudit (AuditId INTEGER PRIMARY KEY, TipMutare INTEGER, AngajatorSursaCui TEXT, DataImport TEXT);

-- The employer, a legal person: CIF 12345678.
INSERT INTO Localitate VALUES (1, 'Cluj-Napoca', 13), (2, 'Turda', 13);
INSERT INTO Angajator VALUES (1, 1, 'Str. Memorandumului nr. 10', '0264123456', '0264123457', 'Popescu Ion');
INSERT INTO DetaliiAngajator VALUES (1, 1, 'SC EXEMPLU SRL');
INSERT INTO DetaliiAngajatorPersoanaJuridica VALUES (1, '12345678');

INSERT INTO Cor VALUES (1, '251201', 'Programator'), (2, '411001', 'Functionar administrativ'), (3, '522101', 'Vanzator');

-- Ionescu Maria (2800101120011): one contract, changed once, with a percent bonus.
-- Pop Andrei (1850202120022): contract 5, ended on 2018-06-30, and contract 31.
INSERT INTO Salariat VALUES (1, '2800101120011', 'Ionescu', 'Maria', 2, 'Str. Libertatii nr. 5'),
	(2, '1850202120022', 'Pop', 'Andrei', 1, 'Str. Horea nr. 7');
INSERT INTO Contract VALUES (1, 1, '12', '2019-03-01', '2019-03-04', 1, 2500, 0, 0, 0, 0, 8, 1),
	(2, 2, '5', '2015-05-01', '2015-05-04', 2, 1800, 1, 1, 0, 0, 4, 4),
	(3, 2, '31', '2018-09-01', '2018-09-03', 3, 2200, 0, 0, 0, 0, 8, 5);
INSERT INTO ContractStareIncetare VALUES (4, '2018-06-30');

INSERT INTO ContractAudit VALUES
	(1, 1, '12', '2019-03-01', '2019-03-01', '2019-03-04', NULL, 1, 2080, 0, 8, 0, 1, NULL, '2019-03-01 09:00:00'),
	(2, 1, '12', '2020-01-15', '2019-03-01', '2019-03-04', NULL, 1, 2500, 0, 8, 2, 2, NULL, '2020-01-15 09:00:00'),
	(3, 2, '5', '2015-05-01', '2015-05-01', '2015-05-04', NULL, 2, 1800, 0, 4, 0, 3, NULL, '2015-05-01 09:00:00'),
	(4, 2, '5', '2018-06-25', '2015-05-01', '2015-05-04', NULL, 2, 1800, 0, 4, 2, 4, NULL, '2018-06-25 09:00:00'),
	(5, 2, '31', '2018-09-01', '2018-09-01', '2018-09-03', NULL, 3, 2200, 0, 8, 0, 5, NULL, '2018-09-01 09:00:00');
INSERT INTO ContractStareAudit VALUES (1, 1, NULL, NULL), (2, 3, NULL, NULL), (3, 1, NULL, NULL), (4, 6, NULL, NULL),
	(5, 1, NULL, NULL);
INSERT INTO ContractStareActivAudit VALUES (1), (2), (3), (5);
INSERT INTO ContractStareIncetareAudit VALUES (4, '2018-06-30');

INSERT INTO TipSpor VALUES (1);
INSERT INTO TipSporPredefinit VALUES (1, 'Spor de vechime');
INSERT INTO Spor VALUES (1, 1);
INSERT INTO SporAudit VALUES (2, 1, 10, 1);
