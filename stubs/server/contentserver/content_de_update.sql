-- The content server's newer content, run after the app's shipped content_de.sql: a newer
-- content version, a changed event and a new one.
UPDATE db_meta_info SET db_version = 20270501;
UPDATE events SET name = 'Eröffnung: Industrie im Wandel (mit Livestream)' WHERE _id = 3001;
INSERT INTO events VALUES (9301, 'Frühstück der Aussteller', '2027-04-12 08:00:00.000000', '2027-04-12 08:45:00.000000', 1, 1, 0, 'cebit', 105, '555378.6', '5797501.5', 'Halle 2', 'C12', 'EV-9301');
INSERT INTO events_ft (id, searchtext) VALUES ('9301', 'frühstück der aussteller halle 2');
