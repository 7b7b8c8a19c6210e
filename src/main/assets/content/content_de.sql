-- Content database of the fair guide (read by the DAOs through ORMLite). The build turns this
-- file into content/content_de.sqlite3; ExtractContentDatabaseTask copies it into place.
-- Dates are stored the way ORMLite reads java.util.Date on Android: 'yyyy-MM-dd HH:mm:ss.SSSSSS'.
-- Ids are unique across all kinds of objects, because bookmarks are keyed by the id alone.
PRAGMA user_version = 2;

CREATE TABLE db_meta_info (db_version INTEGER NOT NULL);
INSERT INTO db_meta_info (db_version) VALUES (20270401);

-- Booths: geo_id is the booth's id on the map, x/y its map coordinates (see map/map.sql).
CREATE TABLE poi_area_mapping (
    geo_id INTEGER PRIMARY KEY,
    x REAL,
    y REAL,
    floor INTEGER DEFAULT 0,
    poi_name TEXT,
    area_name TEXT,
    area_legacyid TEXT
);
INSERT INTO poi_area_mapping VALUES (101, 100, 100, 0, 'A01', 'Halle 1', 'H1');
INSERT INTO poi_area_mapping VALUES (102, 250, 120, 0, 'A10', 'Halle 1', 'H1');
INSERT INTO poi_area_mapping VALUES (103, 380, 220, 0, 'B20', 'Halle 1', 'H1');
INSERT INTO poi_area_mapping VALUES (104, 620, 100, 0, 'C05', 'Halle 2', 'H2');
INSERT INTO poi_area_mapping VALUES (105, 800, 200, 0, 'C12', 'Halle 2', 'H2');
INSERT INTO poi_area_mapping VALUES (106, 120, 400, 0, 'D03', 'Halle 3', 'H3');
INSERT INTO poi_area_mapping VALUES (107, 350, 480, 0, 'D15', 'Halle 3', 'H3');
INSERT INTO poi_area_mapping VALUES (108, 600, 380, 0, 'E02', 'Halle 4', 'H4');
INSERT INTO poi_area_mapping VALUES (109, 760, 420, 0, 'E08', 'Halle 4', 'H4');
INSERT INTO poi_area_mapping VALUES (110, 900, 500, 0, 'E20', 'Halle 4', 'H4');

-- Exhibitors. id repeats _id (the main exhibitor look-up names "id"). parent_exhibitor_id -1
-- marks an exhibitor without a parent; on a shared booth the row with main_booth 1 is the main
-- exhibitor and the others (higher booth_prio) are its partners.
CREATE TABLE exhibitors (
    _id INTEGER PRIMARY KEY,
    id INTEGER NOT NULL,
    name TEXT,
    short_name TEXT NOT NULL,
    logo TEXT,
    directlink TEXT,
    legacyid TEXT,
    legacy_hall TEXT,
    booth_id INTEGER,
    booth_prio INTEGER,
    main_booth INTEGER DEFAULT 0,
    parent_exhibitor_id BIGINT DEFAULT -1,
    messeneuheit_produkte INTEGER DEFAULT 0,
    technologie_produkte INTEGER DEFAULT 0,
    street TEXT,
    street_number TEXT,
    zip TEXT,
    city TEXT,
    country TEXT,
    address TEXT,
    profile TEXT,
    url TEXT,
    ihkname TEXT,
    poi_name TEXT,
    area_name TEXT,
    area_legacyid TEXT,
    x REAL,
    y REAL
);
INSERT INTO exhibitors VALUES (1001, 1001, 'Ölwerk GmbH', 'Ölwerk', NULL, 'oelwerk', 'EX-1001', '1', 101, 1, 1, -1, 1, 0, 'Hafenstraße', '12', '20457', 'Hamburg', 'Deutschland', 'Hafenstraße 12, 20457 Hamburg', '<p>Schmierstoffe und Industrieöle für Maschinen aller Art.</p>', 'https://oelwerk.example.com', 'Ölwerk GmbH', 'A01', 'Halle 1', 'H1', 100, 100);
INSERT INTO exhibitors VALUES (1002, 1002, '3D Druck AG', '3D Druck AG', NULL, '3d-druck', 'EX-1002', '1', 102, 1, 1, -1, 1, 1, 'Werkstraße', '3', '70173', 'Stuttgart', 'Deutschland', 'Werkstraße 3, 70173 Stuttgart', '<p>Additive Fertigung vom Prototyp bis zur Serie.</p>', 'https://3d-druck.example.com', '3D Druck AG', 'A10', 'Halle 1', 'H1', 250, 120);
INSERT INTO exhibitors VALUES (1003, 1003, 'Acme Robotics GmbH', 'Acme Robotics', NULL, 'acme-robotics', 'EX-1003', '1', 103, 1, 1, -1, 0, 1, 'Am Markt', '1', '30159', 'Hannover', 'Deutschland', 'Am Markt 1, 30159 Hannover', '<p>Roboter und Greifsysteme für die Montage.</p>', 'https://robotics.example.com', 'Acme Robotics GmbH', 'B20', 'Halle 1', 'H1', 380, 220);
INSERT INTO exhibitors VALUES (1004, 1004, 'Acme Sensorik GmbH', 'Acme Sensorik', NULL, 'acme-sensorik', 'EX-1004', '1', 103, 2, 0, -1, 0, 1, 'Am Markt', '1', '30159', 'Hannover', 'Deutschland', 'Am Markt 1, 30159 Hannover', '<p>Sensoren für Temperatur, Druck und Lage.</p>', 'https://sensorik.example.com', 'Acme Sensorik GmbH', 'B20', 'Halle 1', 'H1', 380, 220);
INSERT INTO exhibitors VALUES (1005, 1005, 'Übersee Logistik KG', 'Übersee Logistik', NULL, 'uebersee-logistik', 'EX-1005', '1', 103, 3, 0, 1003, 0, 0, 'Kaiserkai', '7', '20457', 'Hamburg', 'Deutschland', 'Kaiserkai 7, 20457 Hamburg', '<p>Versand von Maschinen und Anlagen weltweit.</p>', 'https://logistik.example.com', 'Übersee Logistik KG', 'B20', 'Halle 1', 'H1', 380, 220);
INSERT INTO exhibitors VALUES (1006, 1006, 'Bergmann Maschinenbau GmbH', 'Bergmann Maschinenbau', NULL, 'bergmann', 'EX-1006', '2', 104, 1, 1, -1, 1, 0, 'Talweg', '22', '44135', 'Dortmund', 'Deutschland', 'Talweg 22, 44135 Dortmund', '<p>Sondermaschinen für die Metallverarbeitung.</p>', 'https://bergmann.example.com', 'Bergmann Maschinenbau GmbH', 'C05', 'Halle 2', 'H2', 620, 100);
INSERT INTO exhibitors VALUES (1007, 1007, 'Cloudwerk Software GmbH', 'Cloudwerk Software', NULL, 'cloudwerk', 'EX-1007', '2', 105, 1, 1, -1, 0, 1, 'Gartenstraße', '5', '10115', 'Berlin', 'Deutschland', 'Gartenstraße 5, 10115 Berlin', '<p>Software für vernetzte Fabriken.</p>', 'https://cloudwerk.example.com', 'Cloudwerk Software GmbH', 'C12', 'Halle 2', 'H2', 800, 200);
INSERT INTO exhibitors VALUES (1008, 1008, 'Datenfluss Systems AG', 'Datenfluss Systems', NULL, 'datenfluss', 'EX-1008', '3', 106, 1, 1, -1, 0, 0, 'Ringstraße', '40', '80331', 'München', 'Deutschland', 'Ringstraße 40, 80331 München', '<p>Netzwerke und Datenspeicher für die Industrie.</p>', 'https://datenfluss.example.com', 'Datenfluss Systems AG', 'D03', 'Halle 3', 'H3', 120, 400);
INSERT INTO exhibitors VALUES (1009, 1009, 'Energie Nord AG', 'Energie Nord', NULL, 'energie-nord', 'EX-1009', '3', 107, 1, 1, -1, 0, 0, 'Deichweg', '2', '24103', 'Kiel', 'Deutschland', 'Deichweg 2, 24103 Kiel', '<p>Windstrom und Speicher für Gewerbe.</p>', 'https://energie-nord.example.com', 'Energie Nord AG', 'D15', 'Halle 3', 'H3', 350, 480);
INSERT INTO exhibitors VALUES (1010, 1010, 'Feinmechanik Schulz', 'Feinmechanik Schulz', NULL, 'feinmechanik-schulz', 'EX-1010', '4', 108, 1, 1, -1, 0, 0, 'Uhrmacherweg', '9', '01067', 'Dresden', 'Deutschland', 'Uhrmacherweg 9, 01067 Dresden', '<p>Präzisionsteile in kleinen Serien.</p>', 'https://feinmechanik.example.com', 'Feinmechanik Schulz', 'E02', 'Halle 4', 'H4', 600, 380);
INSERT INTO exhibitors VALUES (1011, 1011, 'Grünstrom Solar GmbH', 'Grünstrom Solar', NULL, 'gruenstrom', 'EX-1011', '4', 109, 1, 1, -1, 1, 0, 'Sonnenallee', '100', '12045', 'Berlin', 'Deutschland', 'Sonnenallee 100, 12045 Berlin', '<p>Solaranlagen für Hallendächer.</p>', 'https://gruenstrom.example.com', 'Grünstrom Solar GmbH', 'E08', 'Halle 4', 'H4', 760, 420);
INSERT INTO exhibitors VALUES (1012, 1012, 'Äquator Design Studio', 'Äquator Design', NULL, 'aequator-design', 'EX-1012', '4', 110, 1, 1, -1, 0, 0, 'Kunstweg', '4', '50667', 'Köln', 'Deutschland', 'Kunstweg 4, 50667 Köln', '<p>Industriedesign und Messebau.</p>', 'https://aequator.example.com', 'Äquator Design Studio', 'E20', 'Halle 4', 'H4', 900, 500);

-- Full-text index; searchtext is lower case (the app lower-cases the query, and the tokenizer
-- folds ASCII letters only).
CREATE VIRTUAL TABLE exhibitors_ft USING fts4(id, searchtext);
INSERT INTO exhibitors_ft (id, searchtext) VALUES ('1001', 'ölwerk gmbh ölwerk hamburg');
INSERT INTO exhibitors_ft (id, searchtext) VALUES ('1002', '3d druck ag 3d druck ag stuttgart');
INSERT INTO exhibitors_ft (id, searchtext) VALUES ('1003', 'acme robotics gmbh acme robotics hannover');
INSERT INTO exhibitors_ft (id, searchtext) VALUES ('1004', 'acme sensorik gmbh acme sensorik hannover');
INSERT INTO exhibitors_ft (id, searchtext) VALUES ('1005', 'übersee logistik kg übersee logistik hamburg');
INSERT INTO exhibitors_ft (id, searchtext) VALUES ('1006', 'bergmann maschinenbau gmbh bergmann maschinenbau dortmund');
INSERT INTO exhibitors_ft (id, searchtext) VALUES ('1007', 'cloudwerk software gmbh cloudwerk software berlin');
INSERT INTO exhibitors_ft (id, searchtext) VALUES ('1008', 'datenfluss systems ag datenfluss systems münchen');
INSERT INTO exhibitors_ft (id, searchtext) VALUES ('1009', 'energie nord ag energie nord kiel');
INSERT INTO exhibitors_ft (id, searchtext) VALUES ('1010', 'feinmechanik schulz feinmechanik schulz dresden');
INSERT INTO exhibitors_ft (id, searchtext) VALUES ('1011', 'grünstrom solar gmbh grünstrom solar berlin');
INSERT INTO exhibitors_ft (id, searchtext) VALUES ('1012', 'äquator design studio äquator design köln');

CREATE TABLE contacts (
    exhibitor_contacts_id INTEGER NOT NULL,
    phone TEXT,
    email TEXT
);
INSERT INTO contacts VALUES (1001, '+49 40 1234560', 'info@oelwerk.example.com');
INSERT INTO contacts VALUES (1002, '+49 711 987650', 'kontakt@3d-druck.example.com');
INSERT INTO contacts VALUES (1003, '+49 511 555100', 'messe@robotics.example.com');
INSERT INTO contacts VALUES (1007, '+49 30 4455660', 'hallo@cloudwerk.example.com');
INSERT INTO contacts VALUES (1009, '+49 431 778800', 'info@energie-nord.example.com');
INSERT INTO contacts VALUES (1011, '+49 30 6677880', 'solar@gruenstrom.example.com');

CREATE TABLE exhibitor_links (
    exhibitor_id INTEGER NOT NULL,
    type TEXT,
    url TEXT
);
INSERT INTO exhibitor_links VALUES (1003, 'facebook', 'https://facebook.example.com/acme-robotics');
INSERT INTO exhibitor_links VALUES (1003, 'twitter', 'https://twitter.example.com/acmerobotics');
INSERT INTO exhibitor_links VALUES (1007, 'linkedin', 'https://linkedin.example.com/company/cloudwerk');
INSERT INTO exhibitor_links VALUES (1011, 'facebook', 'https://facebook.example.com/gruenstrom');

CREATE TABLE products (
    _id INTEGER PRIMARY KEY,
    name TEXT,
    exhibitor_id INTEGER NOT NULL,
    legacyid TEXT
);
INSERT INTO products VALUES (4001, 'Schmieröl X1', 1001, 'PR-4001');
INSERT INTO products VALUES (4002, 'Drucker P300', 1002, 'PR-4002');
INSERT INTO products VALUES (4003, 'Greifarm G2', 1003, 'PR-4003');
INSERT INTO products VALUES (4004, 'Temperatursensor T5', 1004, 'PR-4004');
INSERT INTO products VALUES (4005, 'Solarmodul S400', 1011, 'PR-4005');

CREATE VIRTUAL TABLE products_ft USING fts4(id, searchtext);
INSERT INTO products_ft (id, searchtext) VALUES ('4001', 'schmieröl x1');
INSERT INTO products_ft (id, searchtext) VALUES ('4002', 'drucker p300');
INSERT INTO products_ft (id, searchtext) VALUES ('4003', 'greifarm g2');
INSERT INTO products_ft (id, searchtext) VALUES ('4004', 'temperatursensor t5');
INSERT INTO products_ft (id, searchtext) VALUES ('4005', 'solarmodul s400');

-- Persons: speakers and contact persons. exhibitor_id links a person to its company.
CREATE TABLE persons (
    _id INTEGER PRIMARY KEY,
    title TEXT,
    salutation TEXT,
    firstname TEXT,
    lastname TEXT,
    company TEXT,
    position TEXT,
    email TEXT,
    phone TEXT,
    image_uri TEXT,
    legacyid TEXT,
    receiver TEXT,
    url TEXT,
    city TEXT,
    country TEXT,
    description TEXT,
    exhibitor_id INTEGER,
    zip TEXT,
    street TEXT,
    street_number TEXT
);
INSERT INTO persons VALUES (2001, 'Dr.', 'Frau', 'Anna', 'Becker', 'Acme Robotics GmbH', 'CTO', 'a.becker@robotics.example.com', NULL, NULL, 'SP-2001', 'Robotik', 'https://robotics.example.com', 'Hannover', 'Deutschland', 'Anna Becker leitet die Entwicklung von Greifsystemen.', 1003, '30159', 'Am Markt', '1');
INSERT INTO persons VALUES (2002, NULL, 'Herr', 'Jonas', 'Weber', 'Cloudwerk Software GmbH', 'Produktmanager', 'j.weber@cloudwerk.example.com', NULL, NULL, 'SP-2002', 'Cloud & Software', 'https://cloudwerk.example.com', 'Berlin', 'Deutschland', 'Jonas Weber bringt Maschinendaten in die Cloud.', 1007, '10115', 'Gartenstraße', '5');
INSERT INTO persons VALUES (2003, 'Prof.', 'Frau', 'Leila', 'Öztürk', 'Energie Nord AG', 'Vorständin', NULL, NULL, NULL, 'SP-2003', 'Energie', NULL, 'Kiel', 'Deutschland', 'Leila Öztürk forscht zu Energiespeichern.', 1009, '24103', 'Deichweg', '2');
INSERT INTO persons VALUES (2004, NULL, 'Herr', 'Max', 'Schneider', 'Acme Sensorik GmbH', 'Entwickler', NULL, NULL, NULL, 'SP-2004', 'Robotik', NULL, 'Hannover', 'Deutschland', 'Max Schneider entwickelt Sensoren.', 1004, NULL, NULL, NULL);
INSERT INTO persons VALUES (2005, NULL, 'Frau', 'Sofia', 'Richter', '3D Druck AG', 'Leiterin Fertigung', NULL, NULL, NULL, 'SP-2005', 'Additive Fertigung', NULL, 'Stuttgart', 'Deutschland', 'Sofia Richter fertigt Bauteile im 3D-Druck.', 1002, NULL, NULL, NULL);
INSERT INTO persons VALUES (2006, NULL, 'Herr', 'Paul', 'Zimmermann', NULL, 'Journalist', NULL, NULL, NULL, 'SP-2006', 'Cloud & Software', NULL, 'Köln', 'Deutschland', 'Paul Zimmermann schreibt über Spiele und Simulation.', NULL, NULL, NULL, NULL);
INSERT INTO persons VALUES (2007, NULL, 'Frau', 'Lena', 'Hoffmann', 'Cloudwerk Software GmbH', 'Vertrieb', 'l.hoffmann@cloudwerk.example.com', '+49 30 4455661', NULL, 'CP-2007', NULL, 'https://cloudwerk.example.com', 'Berlin', 'Deutschland', NULL, 1007, NULL, NULL, NULL);

CREATE VIRTUAL TABLE persons_ft USING fts4(id, searchtext);
INSERT INTO persons_ft (id, searchtext) VALUES ('2001', 'anna becker acme robotics gmbh');
INSERT INTO persons_ft (id, searchtext) VALUES ('2002', 'jonas weber cloudwerk software gmbh');
INSERT INTO persons_ft (id, searchtext) VALUES ('2003', 'leila öztürk energie nord ag');
INSERT INTO persons_ft (id, searchtext) VALUES ('2004', 'max schneider acme sensorik gmbh');
INSERT INTO persons_ft (id, searchtext) VALUES ('2005', 'sofia richter 3d druck ag');
INSERT INTO persons_ft (id, searchtext) VALUES ('2006', 'paul zimmermann');
INSERT INTO persons_ft (id, searchtext) VALUES ('2007', 'lena hoffmann cloudwerk software gmbh');

CREATE TABLE person_links (
    person_id INTEGER NOT NULL,
    type TEXT,
    url TEXT
);
INSERT INTO person_links VALUES (2001, 'twitter', 'https://twitter.example.com/annabecker');
INSERT INTO person_links VALUES (2002, 'linkedin', 'https://linkedin.example.com/in/jonasweber');

-- Events (talks) on the fair days. An event without valid times lasts the whole day.
CREATE TABLE events (
    _id INTEGER PRIMARY KEY,
    name TEXT,
    start_date TEXT,
    end_date TEXT,
    start_time_valid INTEGER DEFAULT 1,
    end_time_valid INTEGER DEFAULT 1,
    is_block_event INTEGER DEFAULT 0,
    track TEXT,
    geo_id INTEGER,
    x TEXT,
    y TEXT,
    area_name TEXT,
    poi_name TEXT,
    legacyid TEXT
);
INSERT INTO events VALUES (3001, 'Eröffnung: Industrie im Wandel', '2027-04-12 09:30:00.000000', '2027-04-12 10:15:00.000000', 1, 1, 0, 'cebit', 103, '380', '220', 'Halle 1', 'B20', 'EV-3001');
INSERT INTO events VALUES (3002, 'Robotik im Mittelstand', '2027-04-12 13:00:00.000000', '2027-04-12 13:45:00.000000', 1, 1, 0, 'cebit', 103, '380', '220', 'Halle 1', 'B20', 'EV-3002');
INSERT INTO events VALUES (3003, 'Cloud für die Fertigung', '2027-04-12 16:00:00.000000', '2027-04-12 16:30:00.000000', 1, 1, 0, 'cebit', 105, '800', '200', 'Halle 2', 'C12', 'EV-3003');
INSERT INTO events VALUES (3004, 'Energiewende in der Produktion', '2027-04-13 10:00:00.000000', '2027-04-13 11:00:00.000000', 1, 1, 0, 'cebit', 107, '350', '480', 'Halle 3', 'D15', 'EV-3004');
INSERT INTO events VALUES (3005, '3D-Druck in Serie', '2027-04-13 14:00:00.000000', '2027-04-13 14:30:00.000000', 1, 1, 0, 'cebit', 102, '250', '120', 'Halle 1', 'A10', 'EV-3005');
INSERT INTO events VALUES (3006, 'Abendforum <b>Digitalisierung</b>', '2027-04-13 18:30:00.000000', '2027-04-13 20:00:00.000000', 1, 1, 0, 'cgc', 106, '120', '400', 'Halle 3', 'D03', 'EV-3006');
INSERT INTO events VALUES (3007, 'Sensorik für Einsteiger', '2027-04-14 11:00:00.000000', '2027-04-14 11:45:00.000000', 1, 1, 0, 'cebit', 103, '380', '220', 'Halle 1', 'B20', 'EV-3007');
INSERT INTO events VALUES (3008, 'Ausstellerrundgang', '2027-04-15 00:00:00.000000', '2027-04-15 23:59:00.000000', 0, 0, 1, 'cebit', NULL, '500', '300', 'Freigelände', NULL, 'EV-3008');
INSERT INTO events VALUES (3009, 'Gaming &amp; Simulation', '2027-04-15 15:30:00.000000', '2027-04-15 16:15:00.000000', 1, 1, 0, 'cgc', 110, '900', '500', 'Halle 4', 'E20', 'EV-3009');
INSERT INTO events VALUES (3010, 'Solarenergie auf dem Hallendach', '2027-04-16 12:00:00.000000', '2027-04-16 12:45:00.000000', 1, 1, 0, 'cebit', 109, '760', '420', 'Halle 4', 'E08', 'EV-3010');

CREATE VIRTUAL TABLE events_ft USING fts4(id, searchtext);
INSERT INTO events_ft (id, searchtext) VALUES ('3001', 'eröffnung: industrie im wandel halle 1');
INSERT INTO events_ft (id, searchtext) VALUES ('3002', 'robotik im mittelstand halle 1');
INSERT INTO events_ft (id, searchtext) VALUES ('3003', 'cloud für die fertigung halle 2');
INSERT INTO events_ft (id, searchtext) VALUES ('3004', 'energiewende in der produktion halle 3');
INSERT INTO events_ft (id, searchtext) VALUES ('3005', '3d-druck in serie halle 1');
INSERT INTO events_ft (id, searchtext) VALUES ('3006', 'abendforum digitalisierung halle 3');
INSERT INTO events_ft (id, searchtext) VALUES ('3007', 'sensorik für einsteiger halle 1');
INSERT INTO events_ft (id, searchtext) VALUES ('3008', 'ausstellerrundgang freigelände');
INSERT INTO events_ft (id, searchtext) VALUES ('3009', 'gaming & simulation halle 4');
INSERT INTO events_ft (id, searchtext) VALUES ('3010', 'solarenergie auf dem hallendach halle 4');

-- Event types; id repeats _id (the speaker list joins on "id", the topic filter reads "_id").
-- Topics have a hierarchy starting with 'topThemen.'.
CREATE TABLE event_types (
    _id INTEGER PRIMARY KEY,
    id INTEGER NOT NULL,
    label TEXT,
    hierarchy TEXT
);
INSERT INTO event_types VALUES (5001, 5001, 'Robotik', 'topThemen.robotik');
INSERT INTO event_types VALUES (5002, 5002, 'Cloud & Software', 'topThemen.software');
INSERT INTO event_types VALUES (5003, 5003, 'Energie', 'topThemen.energie');
INSERT INTO event_types VALUES (5004, 5004, 'Additive Fertigung', 'topThemen.fertigung');
INSERT INTO event_types VALUES (5005, 5005, 'Vortrag', 'eventart.vortrag');

CREATE TABLE talks_topthemen (
    talk_id INTEGER NOT NULL,
    event_type_id INTEGER NOT NULL
);
INSERT INTO talks_topthemen VALUES (3001, 5001);
INSERT INTO talks_topthemen VALUES (3001, 5005);
INSERT INTO talks_topthemen VALUES (3002, 5001);
INSERT INTO talks_topthemen VALUES (3003, 5002);
INSERT INTO talks_topthemen VALUES (3004, 5003);
INSERT INTO talks_topthemen VALUES (3005, 5004);
INSERT INTO talks_topthemen VALUES (3006, 5002);
INSERT INTO talks_topthemen VALUES (3007, 5001);
INSERT INTO talks_topthemen VALUES (3009, 5002);
INSERT INTO talks_topthemen VALUES (3010, 5003);

-- Persons of the events: type_name 'speaker' or 'contactPerson'.
CREATE TABLE talks_persons (
    talk_id INTEGER NOT NULL,
    person_id INTEGER NOT NULL,
    type_name TEXT NOT NULL
);
INSERT INTO talks_persons VALUES (3001, 2001, 'speaker');
INSERT INTO talks_persons VALUES (3002, 2001, 'speaker');
INSERT INTO talks_persons VALUES (3002, 2004, 'speaker');
INSERT INTO talks_persons VALUES (3003, 2002, 'speaker');
INSERT INTO talks_persons VALUES (3003, 2007, 'contactPerson');
INSERT INTO talks_persons VALUES (3004, 2003, 'speaker');
INSERT INTO talks_persons VALUES (3005, 2005, 'speaker');
INSERT INTO talks_persons VALUES (3006, 2002, 'speaker');
INSERT INTO talks_persons VALUES (3006, 2006, 'speaker');
INSERT INTO talks_persons VALUES (3007, 2004, 'speaker');
INSERT INTO talks_persons VALUES (3009, 2006, 'speaker');
INSERT INTO talks_persons VALUES (3010, 2005, 'speaker');

-- Exhibitors holding events.
CREATE TABLE exhibitors_events (
    exhibitor_id INTEGER NOT NULL,
    event_id INTEGER NOT NULL
);
INSERT INTO exhibitors_events VALUES (1003, 3001);
INSERT INTO exhibitors_events VALUES (1003, 3002);
INSERT INTO exhibitors_events VALUES (1007, 3003);
INSERT INTO exhibitors_events VALUES (1009, 3004);
INSERT INTO exhibitors_events VALUES (1002, 3005);
INSERT INTO exhibitors_events VALUES (1004, 3007);
INSERT INTO exhibitors_events VALUES (1011, 3010);
