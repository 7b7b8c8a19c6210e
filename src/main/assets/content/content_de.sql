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
INSERT INTO poi_area_mapping VALUES (101, 554678.6, 5797601.5, 0, 'A01', 'Halle 1', 'H1');
INSERT INTO poi_area_mapping VALUES (102, 554828.6, 5797581.5, 0, 'A10', 'Halle 1', 'H1');
INSERT INTO poi_area_mapping VALUES (103, 554958.6, 5797481.5, 0, 'B20', 'Halle 1', 'H1');
INSERT INTO poi_area_mapping VALUES (104, 555198.6, 5797601.5, 0, 'C05', 'Halle 2', 'H2');
INSERT INTO poi_area_mapping VALUES (105, 555378.6, 5797501.5, 0, 'C12', 'Halle 2', 'H2');
INSERT INTO poi_area_mapping VALUES (106, 554698.6, 5797301.5, 0, 'D03', 'Halle 3', 'H3');
INSERT INTO poi_area_mapping VALUES (107, 554928.6, 5797221.5, 0, 'D15', 'Halle 3', 'H3');
INSERT INTO poi_area_mapping VALUES (108, 555178.6, 5797321.5, 0, 'E02', 'Halle 4', 'H4');
INSERT INTO poi_area_mapping VALUES (109, 555338.6, 5797281.5, 0, 'E08', 'Halle 4', 'H4');
INSERT INTO poi_area_mapping VALUES (110, 555478.6, 5797201.5, 0, 'E20', 'Halle 4', 'H4');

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
INSERT INTO exhibitors VALUES (1001, 1001, 'Ölwerk GmbH', 'Ölwerk', NULL, 'oelwerk', 'EX-1001', '1', 101, 1, 1, -1, 1, 0, 'Hafenstraße', '12', '20457', 'Hamburg', 'Deutschland', 'Hafenstraße 12, 20457 Hamburg', '<p>Schmierstoffe und Industrieöle für Maschinen aller Art.</p>', 'https://oelwerk.example.com', 'Ölwerk GmbH', 'A01', 'Halle 1', 'H1', 554678.6, 5797601.5);
INSERT INTO exhibitors VALUES (1002, 1002, '3D Druck AG', '3D Druck AG', NULL, '3d-druck', 'EX-1002', '1', 102, 1, 1, -1, 1, 1, 'Werkstraße', '3', '70173', 'Stuttgart', 'Deutschland', 'Werkstraße 3, 70173 Stuttgart', '<p>Additive Fertigung vom Prototyp bis zur Serie.</p>', 'https://3d-druck.example.com', '3D Druck AG', 'A10', 'Halle 1', 'H1', 554828.6, 5797581.5);
INSERT INTO exhibitors VALUES (1003, 1003, 'Acme Robotics GmbH', 'Acme Robotics', NULL, 'acme-robotics', 'EX-1003', '1', 103, 1, 1, -1, 0, 1, 'Am Markt', '1', '30159', 'Hannover', 'Deutschland', 'Am Markt 1, 30159 Hannover', '<p>Roboter und Greifsysteme für die Montage.</p>', 'https://robotics.example.com', 'Acme Robotics GmbH', 'B20', 'Halle 1', 'H1', 554958.6, 5797481.5);
INSERT INTO exhibitors VALUES (1004, 1004, 'Acme Sensorik GmbH', 'Acme Sensorik', NULL, 'acme-sensorik', 'EX-1004', '1', 103, 2, 0, -1, 0, 1, 'Am Markt', '1', '30159', 'Hannover', 'Deutschland', 'Am Markt 1, 30159 Hannover', '<p>Sensoren für Temperatur, Druck und Lage.</p>', 'https://sensorik.example.com', 'Acme Sensorik GmbH', 'B20', 'Halle 1', 'H1', 554958.6, 5797481.5);
INSERT INTO exhibitors VALUES (1005, 1005, 'Übersee Logistik KG', 'Übersee Logistik', NULL, 'uebersee-logistik', 'EX-1005', '1', 103, 3, 0, 1003, 0, 0, 'Kaiserkai', '7', '20457', 'Hamburg', 'Deutschland', 'Kaiserkai 7, 20457 Hamburg', '<p>Versand von Maschinen und Anlagen weltweit.</p>', 'https://logistik.example.com', 'Übersee Logistik KG', 'B20', 'Halle 1', 'H1', 554958.6, 5797481.5);
INSERT INTO exhibitors VALUES (1006, 1006, 'Bergmann Maschinenbau GmbH', 'Bergmann Maschinenbau', NULL, 'bergmann', 'EX-1006', '2', 104, 1, 1, -1, 1, 0, 'Talweg', '22', '44135', 'Dortmund', 'Deutschland', 'Talweg 22, 44135 Dortmund', '<p>Sondermaschinen für die Metallverarbeitung.</p>', 'https://bergmann.example.com', 'Bergmann Maschinenbau GmbH', 'C05', 'Halle 2', 'H2', 555198.6, 5797601.5);
INSERT INTO exhibitors VALUES (1007, 1007, 'Cloudwerk Software GmbH', 'Cloudwerk Software', NULL, 'cloudwerk', 'EX-1007', '2', 105, 1, 1, -1, 0, 1, 'Gartenstraße', '5', '10115', 'Berlin', 'Deutschland', 'Gartenstraße 5, 10115 Berlin', '<p>Software für vernetzte Fabriken.</p>', 'https://cloudwerk.example.com', 'Cloudwerk Software GmbH', 'C12', 'Halle 2', 'H2', 555378.6, 5797501.5);
INSERT INTO exhibitors VALUES (1008, 1008, 'Datenfluss Systems AG', 'Datenfluss Systems', NULL, 'datenfluss', 'EX-1008', '3', 106, 1, 1, -1, 0, 0, 'Ringstraße', '40', '80331', 'München', 'Deutschland', 'Ringstraße 40, 80331 München', '<p>Netzwerke und Datenspeicher für die Industrie.</p>', 'https://datenfluss.example.com', 'Datenfluss Systems AG', 'D03', 'Halle 3', 'H3', 554698.6, 5797301.5);
INSERT INTO exhibitors VALUES (1009, 1009, 'Energie Nord AG', 'Energie Nord', NULL, 'energie-nord', 'EX-1009', '3', 107, 1, 1, -1, 0, 0, 'Deichweg', '2', '24103', 'Kiel', 'Deutschland', 'Deichweg 2, 24103 Kiel', '<p>Windstrom und Speicher für Gewerbe.</p>', 'https://energie-nord.example.com', 'Energie Nord AG', 'D15', 'Halle 3', 'H3', 554928.6, 5797221.5);
INSERT INTO exhibitors VALUES (1010, 1010, 'Feinmechanik Schulz', 'Feinmechanik Schulz', NULL, 'feinmechanik-schulz', 'EX-1010', '4', 108, 1, 1, -1, 0, 0, 'Uhrmacherweg', '9', '01067', 'Dresden', 'Deutschland', 'Uhrmacherweg 9, 01067 Dresden', '<p>Präzisionsteile in kleinen Serien.</p>', 'https://feinmechanik.example.com', 'Feinmechanik Schulz', 'E02', 'Halle 4', 'H4', 555178.6, 5797321.5);
INSERT INTO exhibitors VALUES (1011, 1011, 'Grünstrom Solar GmbH', 'Grünstrom Solar', NULL, 'gruenstrom', 'EX-1011', '4', 109, 1, 1, -1, 1, 0, 'Sonnenallee', '100', '12045', 'Berlin', 'Deutschland', 'Sonnenallee 100, 12045 Berlin', '<p>Solaranlagen für Hallendächer.</p>', 'https://gruenstrom.example.com', 'Grünstrom Solar GmbH', 'E08', 'Halle 4', 'H4', 555338.6, 5797281.5);
INSERT INTO exhibitors VALUES (1012, 1012, 'Äquator Design Studio', 'Äquator Design', NULL, 'aequator-design', 'EX-1012', '4', 110, 1, 1, -1, 0, 0, 'Kunstweg', '4', '50667', 'Köln', 'Deutschland', 'Kunstweg 4, 50667 Köln', '<p>Industriedesign und Messebau.</p>', 'https://aequator.example.com', 'Äquator Design Studio', 'E20', 'Halle 4', 'H4', 555478.6, 5797201.5);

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
    legacyid TEXT,
    description TEXT
);
INSERT INTO products VALUES (4001, 'Schmieröl X1', 1001, 'PR-4001', 'Vollsynthetisches Öl für Getriebe und Lager.');
INSERT INTO products VALUES (4002, 'Drucker P300', 1002, 'PR-4002', 'Industriedrucker für Etiketten bis 300 dpi.');
INSERT INTO products VALUES (4003, 'Greifarm G2', 1003, 'PR-4003', 'Greifer mit zwei Fingern für Lasten bis 2 kg.');
INSERT INTO products VALUES (4004, 'Temperatursensor T5', 1004, 'PR-4004', 'Fühler für -40 bis 150 °C mit Funkanbindung.');
INSERT INTO products VALUES (4005, 'Solarmodul S400', 1011, 'PR-4005', 'Modul mit 400 W für Hallendächer.');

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
INSERT INTO events VALUES (3001, 'Eröffnung: Industrie im Wandel', '2027-04-12 09:30:00.000000', '2027-04-12 10:15:00.000000', 1, 1, 0, 'cebit', 103, '554958.6', '5797481.5', 'Halle 1', 'B20', 'EV-3001');
INSERT INTO events VALUES (3002, 'Robotik im Mittelstand', '2027-04-12 13:00:00.000000', '2027-04-12 13:45:00.000000', 1, 1, 0, 'cebit', 103, '554958.6', '5797481.5', 'Halle 1', 'B20', 'EV-3002');
INSERT INTO events VALUES (3003, 'Cloud für die Fertigung', '2027-04-12 16:00:00.000000', '2027-04-12 16:30:00.000000', 1, 1, 0, 'cebit', 105, '555378.6', '5797501.5', 'Halle 2', 'C12', 'EV-3003');
INSERT INTO events VALUES (3004, 'Energiewende in der Produktion', '2027-04-13 10:00:00.000000', '2027-04-13 11:00:00.000000', 1, 1, 0, 'cebit', 107, '554928.6', '5797221.5', 'Halle 3', 'D15', 'EV-3004');
INSERT INTO events VALUES (3005, '3D-Druck in Serie', '2027-04-13 14:00:00.000000', '2027-04-13 14:30:00.000000', 1, 1, 0, 'cebit', 102, '554828.6', '5797581.5', 'Halle 1', 'A10', 'EV-3005');
INSERT INTO events VALUES (3006, 'Abendforum <b>Digitalisierung</b>', '2027-04-13 18:30:00.000000', '2027-04-13 20:00:00.000000', 1, 1, 0, 'cgc', 106, '554698.6', '5797301.5', 'Halle 3', 'D03', 'EV-3006');
INSERT INTO events VALUES (3007, 'Sensorik für Einsteiger', '2027-04-14 11:00:00.000000', '2027-04-14 11:45:00.000000', 1, 1, 0, 'cebit', 103, '554958.6', '5797481.5', 'Halle 1', 'B20', 'EV-3007');
INSERT INTO events VALUES (3008, 'Ausstellerrundgang', '2027-04-15 00:00:00.000000', '2027-04-15 23:59:00.000000', 0, 0, 1, 'cebit', NULL, '555078.6', '5797401.5', 'Freigelände', NULL, 'EV-3008');
INSERT INTO events VALUES (3009, 'Gaming &amp; Simulation', '2027-04-15 15:30:00.000000', '2027-04-15 16:15:00.000000', 1, 1, 0, 'cgc', 110, '555478.6', '5797201.5', 'Halle 4', 'E20', 'EV-3009');
INSERT INTO events VALUES (3010, 'Solarenergie auf dem Hallendach', '2027-04-16 12:00:00.000000', '2027-04-16 12:45:00.000000', 1, 1, 0, 'cebit', 109, '555338.6', '5797281.5', 'Halle 4', 'E08', 'EV-3010');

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

-- Start screen ("coming next"): the first event of the fair.
INSERT INTO events VALUES (9300, 'Pressekonferenz zur Messe', '2027-04-12 08:30:00.000000', '2027-04-12 09:15:00.000000', 1, 1, 0, 'cebit', 103, '554958.6', '5797481.5', 'Halle 1', 'B20', 'EV-9300');
INSERT INTO events_ft (id, searchtext) VALUES ('9300', 'pressekonferenz zur messe halle 1');

-- Exhibitor screens: an exhibitor with a quote in its name (search escaping), a logo (shipped in
-- assets/content/logos), a phone number with blanks and a slash, and a contact person.
INSERT INTO poi_area_mapping VALUES (9101, 555278.6, 5797401.5, 0, 'C30', 'Halle 2', 'H2');
INSERT INTO exhibitors VALUES (9101, 9101, 'O''Neill Werkzeuge GmbH', 'O''Neill Werkzeuge', 'file:///android_asset/content/logos/oneill.png', 'oneill', 'EX-9101', '2', 9101, 1, 1, -1, 0, 0, 'Messeallee', '30', '30521', 'Hannover', 'Deutschland', 'Messeallee 30, 30521 Hannover', '<p>Handwerkzeuge und Werkstattausrüstung.</p>', 'https://oneill.example.com', 'O''Neill Werkzeuge GmbH', 'C30', 'Halle 2', 'H2', 555278.6, 5797401.5);
INSERT INTO exhibitors_ft (id, searchtext) VALUES ('9101', 'o''neill werkzeuge gmbh o''neill werkzeuge hannover');
INSERT INTO contacts VALUES (9101, '+49 511 / 89-0', 'info@oneill.example.com');
INSERT INTO persons VALUES (9150, NULL, 'Frau', 'Mara', 'Klein', 'O''Neill Werkzeuge GmbH', 'Messeleitung', 'm.klein@oneill.example.com', '+49 511 89-12', NULL, 'CP-9150', NULL, NULL, 'Hannover', 'Deutschland', NULL, 9101, NULL, NULL, NULL);

-- Map (ids 9000-9099): booths in UTM zone 32N metres like map/map.sql; a booth with one
-- exhibitor (9001), a shared booth with three exhibitors and an event (9002), an empty booth
-- (9003) and a booth with one exhibitor, its product and an event (9004).
INSERT INTO poi_area_mapping VALUES (9001, 554728.6, 5797521.5, 0, 'M01', 'Halle 1', 'H1');
INSERT INTO poi_area_mapping VALUES (9002, 555278.6, 5797551.5, 0, 'M02', 'Halle 2', 'H2');
INSERT INTO poi_area_mapping VALUES (9003, 554828.6, 5797281.5, 0, 'M03', 'Halle 3', 'H3');
INSERT INTO poi_area_mapping VALUES (9004, 555428.6, 5797351.5, 0, 'M04', 'Halle 4', 'H4');
INSERT INTO exhibitors VALUES (9011, 9011, 'Wegweiser Meyer GmbH', 'Wegweiser Meyer', 'file:///android_asset/map/logos/wegweiser.png', 'wegweiser-meyer', 'EX-9011', '1', 9001, 1, 1, -1, 0, 0, 'Lindenweg', '8', '30159', 'Hannover', 'Deutschland', 'Lindenweg 8, 30159 Hannover', '<p>Leitsysteme und Beschilderung für Hallen.</p>', 'https://wegweiser.example.com', 'Wegweiser Meyer GmbH', 'M01', 'Halle 1', 'H1', 554728.6, 5797521.5);
INSERT INTO exhibitors VALUES (9012, 9012, 'Plankammer AG', 'Plankammer', NULL, 'plankammer', 'EX-9012', '2', 9002, 1, 1, -1, 0, 1, 'Messeweg', '1', '30521', 'Hannover', 'Deutschland', 'Messeweg 1, 30521 Hannover', '<p>Digitale Gelände- und Hallenpläne.</p>', 'https://plankammer.example.com', 'Plankammer AG', 'M02', 'Halle 2', 'H2', 555278.6, 5797551.5);
INSERT INTO exhibitors VALUES (9013, 9013, 'Kompass Technik GmbH', 'Kompass Technik', NULL, 'kompass-technik', 'EX-9013', '2', 9002, 2, 0, -1, 0, 1, 'Nordring', '4', '28195', 'Bremen', 'Deutschland', 'Nordring 4, 28195 Bremen', '<p>Ortung in Gebäuden.</p>', 'https://kompass.example.com', 'Kompass Technik GmbH', 'M02', 'Halle 2', 'H2', 555278.6, 5797551.5);
INSERT INTO exhibitors VALUES (9014, 9014, 'Nordpfeil Elektronik KG', 'Nordpfeil Elektronik', NULL, 'nordpfeil', 'EX-9014', '2', 9002, 3, 0, -1, 0, 0, 'Deichstraße', '17', '20459', 'Hamburg', 'Deutschland', 'Deichstraße 17, 20459 Hamburg', '<p>Funkbaken für Innenräume.</p>', 'https://nordpfeil.example.com', 'Nordpfeil Elektronik KG', 'M02', 'Halle 2', 'H2', 555278.6, 5797551.5);
INSERT INTO exhibitors VALUES (9015, 9015, 'Lageplan Studio', 'Lageplan Studio', NULL, 'lageplan-studio', 'EX-9015', '4', 9004, 1, 1, -1, 0, 0, 'Südstraße', '2', '04107', 'Leipzig', 'Deutschland', 'Südstraße 2, 04107 Leipzig', '<p>Gestaltung von Übersichtsplänen.</p>', 'https://lageplan.example.com', 'Lageplan Studio', 'M04', 'Halle 4', 'H4', 555428.6, 5797351.5);
INSERT INTO exhibitors_ft (id, searchtext) VALUES ('9011', 'wegweiser meyer gmbh wegweiser meyer hannover');
INSERT INTO exhibitors_ft (id, searchtext) VALUES ('9012', 'plankammer ag plankammer hannover');
INSERT INTO exhibitors_ft (id, searchtext) VALUES ('9013', 'kompass technik gmbh kompass technik bremen');
INSERT INTO exhibitors_ft (id, searchtext) VALUES ('9014', 'nordpfeil elektronik kg nordpfeil elektronik hamburg');
INSERT INTO exhibitors_ft (id, searchtext) VALUES ('9015', 'lageplan studio lageplan studio leipzig');
INSERT INTO events VALUES (9021, 'Führung über den Gemeinschaftsstand', '2027-04-13 11:00:00.000000', '2027-04-13 11:30:00.000000', 1, 1, 0, 'cebit', 9002, '555278.6', '5797551.5', 'Halle 2', 'M02', 'EV-9021');
INSERT INTO events VALUES (9022, 'Karten lesen auf der Messe', '2027-04-14 15:00:00.000000', '2027-04-14 15:45:00.000000', 1, 1, 0, 'cebit', 9004, '555428.6', '5797351.5', 'Halle 4', 'M04', 'EV-9022');
INSERT INTO events_ft (id, searchtext) VALUES ('9021', 'führung über den gemeinschaftsstand halle 2');
INSERT INTO events_ft (id, searchtext) VALUES ('9022', 'karten lesen auf der messe halle 4');
INSERT INTO products VALUES (9031, 'Leitschild L1', 9015, 'PR-9031', 'Beleuchtetes Hinweisschild für Hallengänge.');

-- Program screens (ids 9200-9299): a speaker without a last name (left out of the speaker list)
-- and a contact person with a mail address but no phone number.
INSERT INTO persons VALUES (9201, NULL, NULL, 'Moderation', NULL, NULL, NULL, NULL, NULL, NULL, 'SP-9201', NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL);
INSERT INTO talks_persons VALUES (3001, 9201, 'speaker');
INSERT INTO persons VALUES (9202, NULL, 'Herr', 'Tom', 'Krause', 'Acme Sensorik GmbH', 'Vertrieb', 't.krause@sensorik.example.com', NULL, NULL, 'CP-9202', NULL, NULL, 'Hannover', 'Deutschland', NULL, 1004, NULL, NULL, NULL);
INSERT INTO persons_ft (id, searchtext) VALUES ('9202', 'tom krause acme sensorik gmbh');
INSERT INTO talks_persons VALUES (3007, 9202, 'contactPerson');
